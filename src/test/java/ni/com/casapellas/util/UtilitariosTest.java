/*
 * Checks the hash helpers of Utilitarios and CifradoMD5 against MD5 values computed outside Java,
 * along with time, rounding and number checks. getHash joins its fields with '|' and appends the
 * ecKey of the CatalogosParm. getHashResultado does the same with the result fields, formatting
 * the amount to two decimals. A null orderId or a null CatalogosParm makes getHash throw with its
 * own message.
 */
package ni.com.casapellas.util;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import ni.com.casapellas.db2.pojo.CatalogosParm;
import ni.com.casapellas.db2.pojo.ResultadoECommerce;

class UtilitariosTest {

	/**
	 * The key has spaces on both sides, but the expected hashes use "clave", so the hash code
	 * trims it; the " ORD1 " order id is trimmed the same way.
	 */
	private static CatalogosParm parametros() {
		CatalogosParm cp = new CatalogosParm();
		cp.setEcKey(" clave ");
		return cp;
	}

	@Test
	void hashesContraMD5Independiente() throws Exception {
		Utilitarios util = new Utilitarios();
		// md5("ORD1|100.00|1700000000|clave"), calculado fuera de Java
		assertEquals("cded1dc1da2931cfad057476878791e4", util.getHash(" ORD1 ", "100.00", "1700000000", parametros()));

		// Traced field order: orderId, amount as "10.50", response code, transactionId, avs, cvv,
		// time, key.
		ResultadoECommerce rec = new ResultadoECommerce();
		rec.setOrderId("ORD1");
		rec.setMontoTransaccion(10.5);
		rec.setCodigoRespuesta(1);
		rec.setTransactionId("99");
		rec.setValidacionDirBanco("N");
		rec.setValidacionCodSeguridad("M");
		rec.setTime("17");
		// md5("ORD1|10.50|1|99|N|M|17|clave")
		assertEquals("9135c911d3601ab84f691734bfa56ae3", util.getHashResultado(rec, parametros()));
		// md5 de los bytes UTF-8 de "año|1.00|1|clave"
		assertEquals("6e1f863accf215322bf583613fada3bf", new CifradoMD5().getMD5("año|1.00|1|clave"));
	}

	@Test
	void hashRechazaNulos() {
		// A null orderId is rejected before the parameters are checked.
		Exception e = assertThrows(Exception.class, () -> new Utilitarios().getHash(null, "1.00", "1", parametros()));
		assertEquals("No se puede generar el hash de transaccion, verifique que OrderId no sea null", e.getMessage());
		// An empty orderId passes its check, so the null CatalogosParm raises the second message.
		e = assertThrows(Exception.class, () -> new Utilitarios().getHash("", "1.00", "1", null));
		assertEquals("No se puede generar el hash de transaccion, verifique que catalogos parametros no sea null", e.getMessage());
	}

	@Test
	void tiempoGMTEnSegundos() {
		// The result must fall between two readings of the clock in whole seconds, so
		// getTimeNowGMT returns epoch seconds, not milliseconds.
		long lngAntes = System.currentTimeMillis() / 1000;
		long lngTiempo = new Utilitarios().getTimeNowGMT();
		assertTrue(lngTiempo >= lngAntes && lngTiempo <= System.currentTimeMillis() / 1000);
	}

	@Test
	void redondeoADosDecimales() {
		// 10.126 rounds up to 10.13 and 10.124 rounds down to 10.12; 6.999 carries over to 7.0.
		assertEquals(10.13, Utilitarios.redondearDecimales(10.126, 2), 1e-9);
		assertEquals(10.12, Utilitarios.redondearDecimales(10.124, 2), 1e-9);
		assertEquals(7.0, Utilitarios.redondearDecimales(6.999, 2), 1e-9);
	}

	@Test
	void validaNumeros() {
		// Digits, a leading minus sign and one decimal point are accepted. Inner spaces, blanks, a
		// lone dot, the empty string and null are all rejected.
		assertTrue(Utilitarios.isNumber("4111111111111111"));
		assertTrue(Utilitarios.isNumber("-15"));
		assertTrue(Utilitarios.isNumber("150.75"));
		assertFalse(Utilitarios.isNumber("41a1"));
		assertFalse(Utilitarios.isNumber("1 2"));
		assertFalse(Utilitarios.isNumber("  "));
		assertFalse(Utilitarios.isNumber("."));
		assertFalse(Utilitarios.isNumber(""));
		assertFalse(Utilitarios.isNumber(null));
	}
}
