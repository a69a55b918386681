-- Tablas que usa la libreria, sin calificar: se crean en la biblioteca (esquema) de la conexion.

-- Transacciones de pago con tarjeta (ClsECommerceTransaccion)
CREATE TABLE transactspbanco (
	tbcaid          NUMERIC(5, 0),
	tbnumrec        NUMERIC(9, 0),
	tbcodresp       NUMERIC(3, 0),
	tbdescresp      VARCHAR(1000),
	tbcodauth       VARCHAR(50),
	tbtransid       VARCHAR(50),
	tbhash          VARCHAR(64),
	tbflgcseg       VARCHAR(10),
	tbflgdirb       VARCHAR(10),
	tbmonto         DECIMAL(15, 2),
	tbcantpts       DECIMAL(15, 2),
	tborderid       VARCHAR(50),
	tbcodresp2      VARCHAR(10),
	tbuname         VARCHAR(50),
	tbtime          VARCHAR(50),
	tbtype          VARCHAR(10),
	tbstatus        CHAR(1),
	tbdispksc       VARCHAR(50),
	tbusrc          VARCHAR(50),
	tbpantc         VARCHAR(50),
	tbprgc          VARCHAR(50),
	tbfechc         DATE,
	tbhorac         TIME,
	tbusrm          VARCHAR(50),
	tbpantm         VARCHAR(50),
	tbprgm          VARCHAR(50),
	tbfechm         DATE,
	tbhoram         TIME,
	tbntarjeta      VARCHAR(50),
	tbhashenv       VARCHAR(64),
	tbtimeenv       VARCHAR(50),
	tbidtransactcp  VARCHAR(50),
	tbnumdoc1       NUMERIC(9, 0),
	tbnumcuota      VARCHAR(10),
	tbcodcliente    NUMERIC(9, 0)
);

-- Parametros de caja, los de e-commerce son tparm '01', caid 0 (ClsConsultarParametros)
CREATE TABLE cajaparm (
	tparm           CHAR(2),
	caid            NUMERIC(5, 0),
	tcod            CHAR(10),
	tdesc           VARCHAR(100),
	tvalalf         VARCHAR(256)
);

-- Bitacora de solicitudes, respuestas y errores HTTP (ClsBitacoraSolicitudHttp)
CREATE TABLE LOG_WS_QUIOSCO (
	TERMINALID      VARCHAR(50),
	CODTRAN         VARCHAR(50),
	TIPO            VARCHAR(10),
	METODO          VARCHAR(10),
	URL             VARCHAR(2000),
	MENSAJE         VARCHAR(4000),
	CODIGOHTTP      INTEGER
);
