/*
 * Checks how ResultadoECommerce turns the text body of a RestResponse into typed fields, plus the
 * card number passed beside it. The body is a query string of key=value pairs joined by '&'. Its
 * first character is always dropped before parsing. An empty or null response fails the
 * constructor with a fixed message.
 */
package ni.com.casapellas.db2.pojo;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import ni.com.casapellas.util.net.RestResponse;

class ResultadoECommerceTest {

	@Test
	void cadaClaveVaASuCampo() throws Exception {
		// The leading '?' is the character the parser drops; the empty purshamount and the
		// trailing '=' signs in the hash test the edge cases checked below.
		ResultadoECommerce rec = new ResultadoECommerce(new RestResponse(200, "?response=1&responsetext=SUCCESS&authcode=123456"
				+ "&transactionid=99&avsresponse=N&cvvresponse=M&orderid=ORD1&type=auth&response_code=100&username=usuario"
				+ "&time=17&amount=10.50&purshamount=&hash=abc=="), "4111");
		assertEquals(Integer.valueOf(1), rec.getCodigoRespuesta());
		assertEquals("SUCCESS", rec.getDescripcionRespuesta());
		assertEquals("123456", rec.getCodigoAutorizado());
		assertEquals("99", rec.getTransactionId());
		assertEquals("N", rec.getValidacionDirBanco());
		assertEquals("M", rec.getValidacionCodSeguridad());
		assertEquals("ORD1", rec.getOrderId());
		assertEquals("auth", rec.getType());
		assertEquals("100", rec.getCodigoRespuesta2());
		assertEquals("usuario", rec.getUserName());
		assertEquals("17", rec.getTime());
		// "10.50" is parsed to a Double, so the trailing zero is not kept.
		assertEquals(Double.valueOf(10.5), rec.getMontoTransaccion());
		// An empty purshamount gives 0.0, not null.
		assertEquals(Double.valueOf(0.0), rec.getCantidadPuntosDisp());
		// Only "abc" is kept from "abc==", so the '=' signs after the first one are lost.
		assertEquals("abc", rec.getHash());
		assertEquals("4111", rec.getNumeroTarjeta());
	}

	@Test
	void elPrimerCaracterSeDescarta() throws Exception {
		// With no leading '?', the 'r' of "response" is the character dropped. The key no longer
		// matches, so the code stays null while responsetext still maps.
		ResultadoECommerce rec = new ResultadoECommerce(new RestResponse(200, "response=2&responsetext=DECLINE"), "4111");
		assertNull(rec.getCodigoRespuesta());
		assertEquals("DECLINE", rec.getDescripcionRespuesta());
	}

	@Test
	void respuestaVaciaONulaNoEsValida() {
		// A RestResponse built with no arguments and a null response both give the same message.
		Exception e = assertThrows(Exception.class, () -> new ResultadoECommerce(new RestResponse(), "4111"));
		assertEquals("Respuesta generada por el servicio de BAC no es valida", e.getMessage());
		e = assertThrows(Exception.class, () -> new ResultadoECommerce(null, "4111"));
		assertEquals("Respuesta generada por el servicio de BAC no es valida", e.getMessage());
	}
}
