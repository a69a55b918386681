/*
 * Tests that ClsBitacoraSolicitudHttp writes requests, responses and errors to LOG_WS_QUIOSCO.
 * Each row is keyed by terminal and by order id in CODTRAN, with TIPO set to REQUEST, RESPONSE or
 * ERROR. The tests also check that a failing insert does not throw to the caller and does not
 * leave a database session open.
 */
package ni.com.casapellas.db2;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import ni.com.casapellas.BaseDatosPrueba;
import ni.com.casapellas.db2.pojo.AccesoDB2;

class ClsBitacoraSolicitudHttpTest {
	private static final String SERVIDOR = "bitacora";

	@Test
	void solicitudRespuestaYError() throws Exception {
		AccesoDB2 acceso = BaseDatosPrueba.acceso(SERVIDOR);
		ClsBitacoraSolicitudHttp log = new ClsBitacoraSolicitudHttp();
		// A request stores method, URL and body in METODO, URL and MENSAJE. A response stores its
		// status in CODIGOHTTP and its body in MENSAJE.
		log.InsertarSolicitud(acceso, "TERM", "ORD1", "POST", "http://paycom/x?ccnumber=****", "cuerpo");
		log.InsertarRespuesta(acceso, "TERM", "ORD1", 200, "?response=1");
		log.InsertarError(acceso, "TERM", "ORD1", "Connection refused");
		log.InsertarRespuesta(acceso, "TERM", "ORD1", null, "sin codigo");

		assertEquals("POST http://paycom/x?ccnumber=**** cuerpo", BaseDatosPrueba.consultar(SERVIDOR,
				"select METODO || ' ' || URL || ' ' || MENSAJE from LOG_WS_QUIOSCO where CODTRAN = ? and TIPO = 'REQUEST'", "ORD1"));
		assertEquals("200 ?response=1", BaseDatosPrueba.consultar(SERVIDOR,
				"select CODIGOHTTP || ' ' || MENSAJE from LOG_WS_QUIOSCO where CODTRAN = ? and TIPO = 'RESPONSE'", "ORD1"));
		assertEquals("Connection refused", BaseDatosPrueba.consultar(SERVIDOR,
				"select MENSAJE from LOG_WS_QUIOSCO where CODTRAN = ? and TIPO = 'ERROR'", "ORD1"));
		// Four calls leave three rows: the response with a null code is not stored, and that call
		// does not throw.
		assertEquals("3", BaseDatosPrueba.consultar(SERVIDOR, "select count(*) from LOG_WS_QUIOSCO where CODTRAN = ?", "ORD1"));
	}

	@Test
	void unRegistroFallidoCierraSuConexion() throws Exception {
		AccesoDB2 acceso = BaseDatosPrueba.acceso(SERVIDOR);
		ClsBitacoraSolicitudHttp log = new ClsBitacoraSolicitudHttp();
		// Counts open sessions before and after the failing inserts. Equal counts mean each failed
		// call closed its connection.
		String strSesiones = "select count(*) from information_schema.sessions";
		String strAntes = BaseDatosPrueba.consultar(SERVIDOR, strSesiones);
		// Un codigo nulo, y un terminal mas largo que su columna, hacen fallar cada insercion.
		String strTerminalLargo = "TERMINAL-CON-UN-NOMBRE-MAS-LARGO-QUE-LOS-50-DE-SU-COLUMNA";
		log.InsertarRespuesta(acceso, "TERM", "ORD2", null, "sin codigo");
		log.InsertarSolicitud(acceso, strTerminalLargo, "ORD2", "POST", "http://paycom/x", "");
		log.InsertarError(acceso, strTerminalLargo, "ORD2", "Connection refused");
		assertEquals(strAntes, BaseDatosPrueba.consultar(SERVIDOR, strSesiones));
	}
}
