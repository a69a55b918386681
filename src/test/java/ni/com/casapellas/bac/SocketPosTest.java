/*
 * Tests SocketPos sales, reversals by invoice, voids, closes, input validation and the behaviour
 * when ConnectionProperties.TERMINALID is null. Every call returns a list and the tests read its
 * first Response. All tests use terminal "TERM" with distinct invoice numbers, and a close resets
 * what that terminal has accumulated.
 */
package ni.com.casapellas.bac;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.Test;

import com.casapellas.socketpos.bac.pojos.Response;
import com.casapellas.socketpos.bac.transactions.ConnectionProperties;

class SocketPosTest {
	private static final String TARJETA = "4111111111111111";
	private final SocketPos sp = new SocketPos();

	@Test
	void ventaYReversionPorFactura() throws Exception {
		// The invoice number is echoed back, and the amount text "75.50" comes back as the number
		// 75.5.
		Response rsVenta = sp.setVenta(TARJETA, "1228", "75.50", "TERM", "7001").get(0);
		assertEquals("00", rsVenta.getResponseCode());
		assertNotNull(rsVenta.getAuthorizationNumber());
		assertEquals("7001", rsVenta.getInvoiceNumber());
		assertEquals(Double.valueOf(75.5), rsVenta.getAmount());

		// Reverses by terminal and invoice and returns the sale's authorization number. A second
		// reversal of the same invoice is refused with a code other than "00".
		Response rsReversion = sp.setRevertir("TERM", "7001").get(0);
		assertEquals("00", rsReversion.getResponseCode());
		assertEquals(rsVenta.getAuthorizationNumber(), rsReversion.getAuthorizationNumber());
		assertNotEquals("00", sp.setRevertir("TERM", "7001").get(0).getResponseCode());
	}

	@Test
	void anulacionConLosNumerosDeLaSegundaVenta() throws Exception {
		Response rsPrimera = sp.setVenta(TARJETA, "1228", "10", "TERM", "7101").get(0);
		Response rsSegunda = sp.setVenta(TARJETA, "1228", "20", "TERM", "7102").get(0);
		// The authorization and trace numbers come from the second sale but the reference from the
		// first, so the void is refused.
		assertNotEquals("00", sp.setAnulacion(rsSegunda.getAuthorizationNumber(), rsPrimera.getReferenceNumber(),
				rsSegunda.getSystemTraceNumber(), "TERM").get(0).getResponseCode());

		// With all three numbers from the same sale, the void succeeds and reports that sale's
		// invoice, 7102.
		Response rsAnulacion = sp.setAnulacion(rsSegunda.getAuthorizationNumber(), rsSegunda.getReferenceNumber(),
				rsSegunda.getSystemTraceNumber(), "TERM").get(0);
		assertEquals("00", rsAnulacion.getResponseCode());
		assertEquals("7102", rsAnulacion.getInvoiceNumber());
	}

	@Test
	void cierreConCantidadYTotal() throws Exception {
		// The first close clears sales other tests left on TERM, so only the two below count:
		// 10.25 + 5.50 = 15.75. An immediate second close then reports 0.
		sp.setCierre("TERM");
		sp.setVenta(TARJETA, "1228", "10.25", "TERM", "7201");
		sp.setVenta(TARJETA, "1228", "5.50", "TERM", "7202");
		Response rsCierre = sp.setCierre("TERM").get(0);
		assertEquals("00", rsCierre.getResponseCode());
		assertEquals(Integer.valueOf(2), rsCierre.getTransactionCount());
		assertEquals(15.75, rsCierre.getAmount(), 1e-9);
		assertEquals(Integer.valueOf(0), sp.setCierre("TERM").get(0).getTransactionCount());
	}

	@Test
	void ventasSimultaneasNoSeMezclan() throws Exception {
		// Two threads, each with its own SocketPos, send 500 sales each. Both the invoice and the
		// amount are prefix plus i, for example "81" + "7" = "817" and amount 817.0. Any reply
		// whose invoice or amount differs from what was sent is recorded.
		List<String> lstErrores = Collections.synchronizedList(new ArrayList<String>());
		List<Thread> lstHilos = new ArrayList<Thread>();
		for(int h = 1; h <= 2; h++) {
			// Prefixes 81 and 82 make every invoice from one thread differ from every invoice from
			// the other.
			final String strPrefijo = "8" + h;
			lstHilos.add(new Thread(() -> {
				SocketPos spHilo = new SocketPos();
				for(int i = 0; i < 500; i++) {
					String strFactura = strPrefijo + i;
					try {
						Response rs = spHilo.setVenta(TARJETA, "1228", strFactura, "TERM", strFactura).get(0);
						if(!strFactura.equals(rs.getInvoiceNumber()) || !Double.valueOf(strFactura).equals(rs.getAmount())) {
							lstErrores.add(strFactura + " -> " + rs.getInvoiceNumber() + " " + rs.getAmount());
						}
					} catch(Exception e) {
						lstErrores.add(strFactura + " -> " + e);
					}
				}
			}));
		}
		for(Thread t : lstHilos) t.start();
		for(Thread t : lstHilos) t.join();
		// Closes TERM so these thousand sales don't add to counts in other tests.
		sp.setCierre("TERM");
		assertEquals(new ArrayList<String>(), lstErrores);
	}

	@Test
	void datosNoNumericosSeRechazan() {
		// Each message names the rejected field: a card with letters, an amount with the letter O
		// for zero, and an identifier with a hyphen and a letter.
		Exception e = assertThrows(Exception.class, () -> sp.setVenta("4111abc", "1228", "10", "TERM", "7301"));
		assertEquals("Problema de Validacion NumeroTarjeta contiene caracteres no validos", e.getMessage());
		e = assertThrows(Exception.class, () -> sp.setVenta(TARJETA, "1228", "1O", "TERM", "7301"));
		assertEquals("Problema de Validacion Monto a pagar contiene caracteres no validos", e.getMessage());
		e = assertThrows(Exception.class, () -> sp.setRevertir("TERM", "F-7a"));
		assertEquals("Problema de Validacion Identificador contiene caracteres no validos", e.getMessage());
	}

	@Test
	void sinTerminalNoHayRespuesta() {
		// TERMINALID is a static field shared by every test, so it is saved and restored in
		// finally.
		String strTerminal = ConnectionProperties.TERMINALID;
		ConnectionProperties.TERMINALID = null;
		try {
			Exception e = assertThrows(Exception.class, () -> sp.setVenta(TARJETA, "1228", "10", "TERM", "7401"));
			assertTrue(e.getMessage().startsWith("no se ha podido aplicar el cobro"));
			assertThrows(Exception.class, () -> sp.setCierre("TERM"));
		} finally {
			ConnectionProperties.TERMINALID = strTerminal;
		}
	}
}
