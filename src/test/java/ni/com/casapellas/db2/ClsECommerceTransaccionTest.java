/*
 * Tests ClsECommerceTransaccion on transactspbanco in the "transacciones" database. It covers
 * inserts from a ResultadoECommerce and lookups by caja, receipt and transaction id, by client, by
 * day, by order id and by card. It also covers state updates and the two-step flow where a row is
 * prepared first and completed later.
 */
package ni.com.casapellas.db2;

import static org.junit.jupiter.api.Assertions.*;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.List;

import org.junit.jupiter.api.Test;

import ni.com.casapellas.BaseDatosPrueba;
import ni.com.casapellas.db2.pojo.AccesoDB2;
import ni.com.casapellas.db2.pojo.ResultadoECommerce;
import ni.com.casapellas.db2.pojo.TransactBanco;
import ni.com.casapellas.util.net.RestResponse;

class ClsECommerceTransaccionTest {
	private static final String SERVIDOR = "transacciones";
	private final ClsECommerceTransaccion ect = new ClsECommerceTransaccion();

	/**
	 * Builds a ResultadoECommerce from a status-200 body with the given code, transaction id and
	 * order id. The amount is fixed at 25.00 and the response hash at "h1".
	 */
	private static ResultadoECommerce resultado(int intCodigo, String strTransactionId, String strOrderId, String strTarjeta) throws Exception {
		return new ResultadoECommerce(new RestResponse(200, "?response=" + intCodigo + "&responsetext=SUCCESS&authcode=123456"
				+ "&transactionid=" + strTransactionId + "&avsresponse=&cvvresponse=M&orderid=" + strOrderId + "&type=auth"
				+ "&response_code=100&username=usuario&time=1700000000&amount=25.00&hash=h1"), strTarjeta);
	}

	@Test
	void insertarYConsultarPorCadaCriterio() throws Exception {
		AccesoDB2 acceso = BaseDatosPrueba.acceso(SERVIDOR);
		// Row 100 passes "h1", the same hash the response carries, and row 101 passes "h2". The
		// assertions show the mismatch appends a note to 101's description and leaves it in state
		// "I".
		ect.setTransaccionInsert(acceso, "3", "100", "henv", "170", "h1", "9001", "2", "501", resultado(1, "TX100", "ORD100", "4000000000000101"));
		// Moves row 100's date back 86400000 ms (24 hours), so the lookup of the day's
		// transactions finds row 101 but not row 100.
		BaseDatosPrueba.ejecutar(SERVIDOR, "update transactspbanco set tbfechc = ? where tborderid = ?",
				new Date(System.currentTimeMillis() - 86400000L), "ORD100");
		ect.setTransaccionInsert(acceso, "3", "101", "henv", "171", "h2", "9001", "2", "501", resultado(1, "TX101", "ORD101", "4000000000000101"));

		TransactBanco tb = ect.getTransaccion(acceso, "3", "101", "TX101").get(0);
		assertEquals("I", tb.getEstado());
		assertEquals("SUCCESS - Codigo de Hash respuesta no es autentico", tb.getDescripcionRespuesto());
		assertEquals(Double.valueOf(25.0), tb.getMontoTransaccion());
		// The document number "9001" is stored as an Integer, and "501" as the client number
		// checked below.
		assertEquals(Integer.valueOf(9001), tb.getNumeroDocumento1());
		assertEquals("henv", tb.getHashEnviado());
		assertEquals("SUCCESS", ect.getTransaccion(acceso, "3", "100", "TX100").get(0).getDescripcionRespuesto());

		assertEquals(1, ect.getTransaccionXCliente(acceso, "3", "101", "501").size());
		assertEquals(1, ect.getTransaccionDelDia(acceso, "3", "101", "TX101").size());
		assertTrue(ect.getTransaccionDelDia(acceso, "3", "100", "TX100").isEmpty());
		TransactBanco tbOrden = ect.getTransaccionOrderId(SERVIDOR, "CAJA", "cajero", "clave", "ORD100").get(0);
		assertEquals("TX100", tbOrden.getTransactionId());
		assertEquals(Integer.valueOf(501), tbOrden.getNumeroCliente());

		// Both rows share the card number but only TX101, still dated today, is returned. Its
		// fechaCreo comes back as yyyy-MM-dd text.
		List<TransactBanco> lstTB = ect.getTransaccionValidarTarjeta(SERVIDOR, "CAJA", "cajero", "clave", "4000000000000101");
		assertEquals(1, lstTB.size());
		assertEquals("TX101", lstTB.get(0).getTransactionId());
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date()), lstTB.get(0).getFechaCreo());
	}

	@Test
	void insertarSinCajaSeRechaza() throws Exception {
		// A null caja is rejected before anything is written.
		Exception e = assertThrows(Exception.class, () -> ect.setTransaccionInsert(BaseDatosPrueba.acceso(SERVIDOR), null, "1",
				"h", "1", "h1", "1", "1", "1", resultado(1, "TXN", "ORDN", "4000000000000002")));
		assertEquals("Es necesario definir numero de caja", e.getMessage());
	}

	@Test
	void actualizarEstado() throws Exception {
		AccesoDB2 acceso = BaseDatosPrueba.acceso(SERVIDOR);
		ect.setTransaccionInsert(acceso, "4", "200", "h", "1", "h1", "1", "1", "1", resultado(1, "TX200", "ORD200", "4000000000000002"));
		// The row was inserted under caja 4 and receipt 200, yet it is found under 5 and 201 after
		// the update. The update therefore rewrites caja and receipt by transaction id, and the
		// modifying user comes back as USR, the value BaseDatosPrueba.acceso passes.
		ect.setTransaccionUpdate(acceso, "5", "201", "TX200", "T");
		TransactBanco tb = ect.getTransaccion(acceso, "5", "201", "TX200").get(0);
		assertEquals("T", tb.getEstado());
		assertEquals("USR", tb.getUsuarioMod());

		// With caja and receipt both null, only the state changes. A receipt without a caja
		// throws.
		ect.setTransaccionUpdate(acceso, null, null, "TX200", "A");
		assertEquals("A", ect.getTransaccion(acceso, "5", "201", "TX200").get(0).getEstado());

		Exception e = assertThrows(Exception.class, () -> ect.setTransaccionUpdate(acceso, null, "201", "TX200", "I"));
		assertEquals("Es necesario definir numero de caja", e.getMessage());
	}

	@Test
	void transaccionEnDosPasos() throws Exception {
		AccesoDB2 acceso = BaseDatosPrueba.acceso(SERVIDOR);
		// The prepared row starts in state "P". The document lookup finds nothing until the update
		// fills in the bank's data.
		ect.setTransaccionInsertBeginTransact(acceso, "6", "300", "henv", "170", "", "9300", "1", "777", "CP300");
		assertEquals("P", ect.getTransaccionXCliente(acceso, "6", "300", "777").get(0).getEstado());
		assertTrue(ect.getTransaccionXDocumento1(acceso, "777", "9300", "1").isEmpty());

		// Completes the prepared row, found by client and CP id, with the transaction id, the CP
		// id and state "I".
		ect.setTransaccionUpdateBeginTransact(acceso, "6", "300", "henv", "170", "h1", "777", "CP300", "I", resultado(1, "TX300", "ORD300", "4000000000000002"));
		TransactBanco tb = ect.getTransaccionXDocumento1(acceso, "777", "9300", "1").get(0);
		assertEquals("TX300", tb.getTransactionId());
		assertEquals("CP300", tb.getIdTransaccionCp());
		assertEquals("I", tb.getEstado());

		// Sets code, second code, description and state on the row found by client 777 and CP id
		// CP300.
		ect.setTransaccionUpdateDescripccioRespuesta(acceso, "777", "CP300", "2", "200", "Rechazada en caja", "R");
		tb = ect.getTransaccionXCliente(acceso, "6", "300", "777").get(0);
		assertEquals(Integer.valueOf(2), tb.getCodigoRespuesta());
		assertEquals("200", tb.getCodigoRespuesta2());
		assertEquals("Rechazada en caja", tb.getDescripcionRespuesto());
		assertEquals("R", tb.getEstado());
	}
}
