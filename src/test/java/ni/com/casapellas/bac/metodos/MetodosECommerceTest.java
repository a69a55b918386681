/*
 * Checks how MetodosECommerce builds the auth, sale and void URLs. The base comes from the
 * paycom.url property when the object is built, and a fixed service path is appended. Query
 * parameters follow a fixed order, with username and key_id taken from CatalogosParm. Null
 * arguments are rejected with messages. The property is cleared after each test so the
 * default-server test sees it unset.
 */
package ni.com.casapellas.bac.metodos;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import ni.com.casapellas.db2.pojo.CatalogosParm;

class MetodosECommerceTest {
	private static final String RUTA = "http://paycom.prueba/PayComBackEndWeb/common/requestPaycomService.go";

	private static MetodosECommerce metodos() {
		System.setProperty("paycom.url", "http://paycom.prueba");
		return new MetodosECommerce();
	}

	private static CatalogosParm parametros() {
		CatalogosParm cp = new CatalogosParm();
		cp.setEcUserName("usuario");
		cp.setEcKeyId("llave1");
		return cp;
	}

	@AfterEach
	void limpiar() {
		System.clearProperty("paycom.url");
	}

	@Test
	void urlsLlevanCadaValorEnSuLugar() throws Exception {
		MetodosECommerce mec = metodos();
		// Every argument is padded with spaces and comes out trimmed in the URL.
		assertEquals(RUTA + "?username=usuario&type=auth&key_id=llave1&hash=h1&time=170&amount=10.00&orderid=ORD1"
				+ "&processor_id=TERM&ccnumber=4111&ccexp=1228&cvv=123",
				mec.getAuthURL(" 170 ", " h1 ", " 4111 ", " 1228 ", " 123 ", " 10.00 ", " ORD1 ", " TERM ", parametros()));
		// Sale and void put transactionid before processor_id and ccnumber, and put amount last.
		assertEquals(RUTA + "?username=usuario&type=sale&key_id=llave1&hash=h2&time=171&transactionid=T9"
				+ "&processor_id=TERM&ccnumber=4111&amount=10.00",
				mec.getSaleURL("171", "h2", "4111", "10.00", "T9", "TERM", parametros()));
		assertEquals(RUTA + "?username=usuario&type=void&key_id=llave1&hash=h3&time=172&transactionid=T9"
				+ "&processor_id=TERM&ccnumber=4111&amount=10.00",
				mec.getVoidURL("172", "h3", "4111", "T9", "TERM", "10.00", parametros()));
	}

	@Test
	void sinPropiedadUsaElServidorDelBanco() throws Exception {
		// Without the property, the base is the bank's own server.
		assertTrue(new MetodosECommerce().getSaleURL("1", "h", "4111", "1.00", "T", "TERM", parametros())
				.startsWith("https://paycom.credomatic.com/PayComBackEndWeb/"));
	}

	@Test
	void argumentoNuloSeRechazaConSuMensaje() {
		MetodosECommerce mec = metodos();
		// Each null argument, including a null CatalogosParm, produces an exception whose message
		// names that argument.
		Exception e = assertThrows(Exception.class, () -> mec.getAuthURL("1", "h", "4111", "1228", null, "1.00", "O", "T", parametros()));
		assertEquals("Error validacion, codigo seguridad es null", e.getMessage());
		e = assertThrows(Exception.class, () -> mec.getSaleURL("1", "h", "4111", "1.00", null, "T", parametros()));
		assertEquals("Error validacion, transaccion id id es null", e.getMessage());
		e = assertThrows(Exception.class, () -> mec.getVoidURL("1", "h", "4111", "T9", "T", null, parametros()));
		assertEquals("Error validacion, Monto id es null", e.getMessage());
		e = assertThrows(Exception.class, () -> mec.getVoidURL("1", "h", "4111", "T9", "T", "1.00", null));
		assertEquals("Error validacion, parametros catalogos es null", e.getMessage());
	}
}
