/*
 * Integration tests of ECommerces.procesarPagoBAC and its CP variant. They run against one
 * ServidorPayCom started for the whole class, with matching credentials stored in the "ecommerce"
 * database. Each test uses its own receipt, order id and terminal, so rows and log entries from
 * different tests don't collide. Outcomes are checked through ClsECommerceTransaccion lookups and
 * LOG_WS_QUIOSCO counts. paycom.url is shared by every test, so any test that changes it restores
 * the server URL in finally.
 */
package ni.com.casapellas.bac;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.ServerSocket;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import ni.com.casapellas.BaseDatosPrueba;
import ni.com.casapellas.db2.ClsConsultarParametros;
import ni.com.casapellas.db2.ClsECommerceTransaccion;
import ni.com.casapellas.db2.pojo.AccesoDB2;
import ni.com.casapellas.db2.pojo.CatalogosParm;
import ni.com.casapellas.db2.pojo.ResultadoECommerce;
import ni.com.casapellas.db2.pojo.TransactBanco;
import ni.com.casapellas.util.Utilitarios;
import paycom.ServidorPayCom;

class ECommercesTest {
	private static final String SERVIDOR = "ecommerce";
	private static final String TARJETA = "4111111111111111";
	private static ServidorPayCom spc;
	private final ClsECommerceTransaccion ect = new ClsECommerceTransaccion();

	@BeforeAll
	static void iniciar() throws Exception {
		// Built with the same user, key id and key that are stored as cajaparm parameters next.
		spc = new ServidorPayCom(0, "usuario", "llave1", "secreto");
		System.setProperty("paycom.url", spc.getUrl());
		BaseDatosPrueba.guardarParametro(SERVIDOR, "USER", "usuario");
		BaseDatosPrueba.guardarParametro(SERVIDOR, "KEYID", "llave1");
		BaseDatosPrueba.guardarParametro(SERVIDOR, "KEY", "secreto");
	}

	@AfterAll
	static void detener() {
		spc.detener();
		System.clearProperty("paycom.url");
	}

	/**
	 * Fixes every argument except method, receipt, card, order id, terminal and transaction id;
	 * the amount is always 30.0.
	 */
	private static ResultadoECommerce pagar(String strMetodo, String strRecibo, String strTarjeta, String strOrderId, String strTerminal, String strTransactionId) {
		return ECommerces.procesarPagoBAC(strMetodo, SERVIDOR, "CAJA", "cajero", "clave", "1", strRecibo, "8000", "1", "400",
				strTarjeta, "1228", "123", strOrderId, 30.0, strTerminal, strTransactionId, "USR", "PAGOS", "PRUEBA", "KIOSCO1");
	}

	/**
	 * The CP variant takes strIdCP in place of one value and passes 420, the client number that
	 * pagoSobreFilaPreparada uses to prepare and look up rows. The order id is "ORD" plus strIdCP
	 * and the terminal is TCP.
	 */
	private static ResultadoECommerce pagarCP(String strMetodo, String strRecibo, String strIdCP) {
		return ECommerces.procesarPagoBAC_transaccionCP(strMetodo, SERVIDOR, "CAJA", "cajero", "clave", "1", strRecibo, strIdCP, "420",
				TARJETA, "1228", "123", "ORD" + strIdCP, 30.0, "TCP", null, "USR", "PAGOS", "PRUEBA", "KIOSCO1");
	}

	private static int contarBitacora(String strTerminal, String strTipo, String strUrlComo) throws Exception {
		// coalesce turns a missing URL into '', so the pattern "%" still counts rows logged
		// without a URL.
		return Integer.parseInt(BaseDatosPrueba.consultar(SERVIDOR, "select count(*) from LOG_WS_QUIOSCO where TERMINALID = ? and TIPO = ? "
				+ "and coalesce(URL, '') like ?", strTerminal, strTipo, strUrlComo));
	}

	/** Lo que el codigo imprime en la salida de errores mientras corre. */
	private static String salidaDeErrores(Runnable r) throws Exception {
		PrintStream psOriginal = System.err;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		System.setErr(new PrintStream(baos, true, "UTF-8"));
		try {
			r.run();
		} finally {
			// Restored in finally, so an assertion failing inside r does not leave System.err
			// redirected for later tests.
			System.setErr(psOriginal);
		}
		return baos.toString("UTF-8");
	}

	private TransactBanco filaDeOrden(String strOrderId) throws Exception {
		return ect.getTransaccionOrderId(SERVIDOR, "CAJA", "cajero", "clave", strOrderId).get(0);
	}

	@Test
	void mainImprimeLosDatosDeUnaRespuestaVacia() throws Exception {
		PrintStream psOriginal = System.out;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		System.setOut(new PrintStream(baos, true, "UTF-8"));
		try {
			ECommerces.main(new String[0]);
		} finally {
			System.setOut(psOriginal);
		}
		// With no arguments, main prints exactly one line with nothing after the arrow.
		assertEquals("sequenceSecundaryRouteList => " + System.lineSeparator(), baos.toString("UTF-8"));
	}

	@Test
	void pagoAprobadoSeConvierteEnVenta() throws Exception {
		ResultadoECommerce rec = pagar("IT", "10", TARJETA, "ORD10", "T10", null);
		assertEquals(Integer.valueOf(1), rec.getCodigoRespuesta());
		TransactBanco tb = ect.getTransaccion(BaseDatosPrueba.acceso(SERVIDOR), "1", "10", rec.getTransactionId()).get(0);
		assertEquals("T", tb.getEstado());
		assertEquals("SUCCESS", tb.getDescripcionRespuesto());

		// The auth request must be logged with ccnumber, ccexp and cvv masked, and the sale
		// request with ccnumber masked. The full card number must appear in no logged URL. Two
		// RESPONSE rows match the two requests.
		assertEquals(1, contarBitacora("T10", "REQUEST", "%type=auth%ccnumber=****&ccexp=****&cvv=****"));
		assertEquals(1, contarBitacora("T10", "REQUEST", "%type=sale%ccnumber=****&%"));
		assertEquals(0, contarBitacora("T10", "REQUEST", "%" + TARJETA + "%"));
		assertEquals(2, contarBitacora("T10", "RESPONSE", "%"));
	}

	@Test
	void pagoRechazadoNoSeVende() throws Exception {
		ResultadoECommerce rec = pagar("IT", "11", "4111111111111112", "ORD11", "T11", null);
		// A card number that differs from TARJETA only in its last digit is declined with code 2.
		// The row stays in state "I" and no sale request is sent.
		assertEquals(Integer.valueOf(2), rec.getCodigoRespuesta());
		assertEquals("I", filaDeOrden("ORD11").getEstado());
		assertEquals(0, contarBitacora("T11", "REQUEST", "%type=sale%"));
	}

	@Test
	void bancoInalcanzableGuardaFilaCodigo4() throws Exception {
		// Binds a free loopback port and closes it at once, so the payment is sent to a port with
		// nothing listening. The call must return null and still store a row with code 4 and the
		// amount, plus one ERROR log entry.
		ServerSocket ss = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		int intPuerto = ss.getLocalPort();
		ss.close();
		System.setProperty("paycom.url", "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + intPuerto);
		try {
			assertNull(pagar("IT", "12", TARJETA, "ORD12", "T12", null));
		} finally {
			System.setProperty("paycom.url", spc.getUrl());
		}
		TransactBanco tb = filaDeOrden("ORD12");
		assertEquals(Integer.valueOf(4), tb.getCodigoRespuesta());
		assertEquals("409911", tb.getCodigoRespuesta2());
		assertEquals(Double.valueOf(30.0), tb.getMontoTransaccion());
		assertEquals(1, contarBitacora("T12", "ERROR", "%"));
	}

	@Test
	void anulacionDeUnPagoAnterior() throws Exception {
		ResultadoECommerce rec = pagar("IT", "13", TARJETA, "ORD13", "T13", null);
		// Voids the payment just made with its transaction id, which moves the order's row to
		// state "A".
		ResultadoECommerce recAnulacion = pagar("AT", "13", TARJETA, "ORD13", "T13", rec.getTransactionId());
		assertEquals(Integer.valueOf(1), recAnulacion.getCodigoRespuesta());
		assertEquals("A", filaDeOrden("ORD13").getEstado());

		assertNull(pagar("AT", "13", TARJETA, "ORD13", "T13", ""));
	}

	@Test
	void cicloCompletoTerminaAnulado() throws Exception {
		// "VT" runs the whole cycle in one call, so the result's type is "void" and the row ends
		// in state "A".
		ResultadoECommerce rec = pagar("VT", "14", TARJETA, "ORD14", "T14", null);
		assertEquals(Integer.valueOf(1), rec.getCodigoRespuesta());
		assertEquals("void", rec.getType());
		assertEquals("A", filaDeOrden("ORD14").getEstado());
	}

	@Test
	void metodoDesconocidoDaNull() throws Exception {
		// "CT" prints a method error. The lowercase "it" in the CP variant fails with the standard
		// Enum.valueOf message, so method names are matched case-sensitively against an enum. Each
		// case returns null instead of throwing.
		assertNull(pagar("XX", "15", TARJETA, "ORD15", "T15", null));
		String strErrores = salidaDeErrores(() -> assertNull(pagar("CT", "15", TARJETA, "ORD15", "T15", null)));
		assertTrue(strErrores.contains("El metodo definido no es valido"), strErrores);
		strErrores = salidaDeErrores(() -> assertNull(ECommerces.procesarPagoBAC_transaccionCP("it", SERVIDOR, "CAJA", "cajero", "clave", "1", "15", "CP15", "420",
				TARJETA, "1228", "123", "ORD15", 30.0, "T15", null, "USR", "PAGOS", "PRUEBA", "KIOSCO1")));
		assertTrue(strErrores.contains("No enum constant"), strErrores);
	}

	@Test
	void anulacionRechazadaSeInforma() throws Exception {
		// A void of an unknown transaction id returns code 3 and prints the rejection message.
		String strErrores = salidaDeErrores(() -> assertEquals(Integer.valueOf(3), pagar("AT", "16", TARJETA, "ORD16", "T16", "999").getCodigoRespuesta()));
		assertTrue(strErrores.contains("RB - Hubo un error al anular transaccion"), strErrores);
	}

	@Test
	void errorDeConexionSeRegistraEnmascarado() throws Exception {
		// Sin esquema, la URL no se puede abrir y el mensaje del error la repite completa.
		System.setProperty("paycom.url", "paycom-sin-esquema");
		try {
			AccesoDB2 acceso = BaseDatosPrueba.acceso(SERVIDOR);
			// Both a direct convertirAutorizacionVenta call and a void fail on this URL. Each must
			// log an ERROR whose message has ccnumber masked and never the full card.
			ECommerces.convertirAutorizacionVenta(acceso, TARJETA, "30.00", "999", "T31", "1700000000", "hash", new ClsConsultarParametros().getECParametros(acceso));
			pagar("AT", "32", TARJETA, "ORD32", "T32", "999");
		} finally {
			System.setProperty("paycom.url", spc.getUrl());
		}
		String strConsulta = "select count(*) from LOG_WS_QUIOSCO where TERMINALID in ('T31', 'T32') and TIPO = 'ERROR' and MENSAJE like ?";
		assertEquals("2", BaseDatosPrueba.consultar(SERVIDOR, strConsulta, "%ccnumber=****&%"));
		assertEquals("0", BaseDatosPrueba.consultar(SERVIDOR, strConsulta, "%" + TARJETA + "%"));
	}

	@Test
	void pagoSobreFilaPreparada() throws Exception {
		AccesoDB2 acceso = BaseDatosPrueba.acceso(SERVIDOR);
		// Prepares the row first so that pagarCP completes that row instead of adding one. The row
		// ends in state "T" with the bank's transaction id and its description.
		ect.setTransaccionInsertBeginTransact(acceso, "1", "20", "", "", "", "8020", "1", "420", "CP20");
		ResultadoECommerce rec = pagarCP("IT", "20", "CP20");
		assertEquals(Integer.valueOf(1), rec.getCodigoRespuesta());
		TransactBanco tb = ect.getTransaccionXCliente(acceso, "1", "20", "420").get(0);
		assertEquals("T", tb.getEstado());
		assertEquals(rec.getTransactionId(), tb.getTransactionId());
		assertEquals("SUCCESS", tb.getDescripcionRespuesto());

		// On a second prepared row, "VT" leaves the row in state "A".
		ect.setTransaccionInsertBeginTransact(acceso, "1", "21", "", "", "", "8021", "1", "420", "CP21");
		assertEquals(Integer.valueOf(1), pagarCP("VT", "21", "CP21").getCodigoRespuesta());
		assertEquals("A", ect.getTransaccionXCliente(acceso, "1", "21", "420").get(0).getEstado());
	}

	@Test
	void convertirTransaccionDesconocida() throws Exception {
		AccesoDB2 acceso = BaseDatosPrueba.acceso(SERVIDOR);
		CatalogosParm cp = new ClsConsultarParametros().getECParametros(acceso);
		Utilitarios util = new Utilitarios();
		String strTime = String.valueOf(util.getTimeNowGMT());
		// A conversion of a transaction id the server does not know, wrapped in
		// ResultadoECommerce, gives code 3.
		ResultadoECommerce rec = new ResultadoECommerce(ECommerces.convertirAutorizacionVenta(acceso, TARJETA, "30.00", "999", "T30",
				strTime, util.getHash("", "30.00", strTime, cp), cp), TARJETA);
		assertEquals(Integer.valueOf(3), rec.getCodigoRespuesta());
	}
}
