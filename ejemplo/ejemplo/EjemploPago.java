/*
 * Runs a sample PayCom e-commerce payment and its void, then a sale and a close on the socket POS.
 * It starts a ServidorPayCom and points the paycom.url property at it. It stores the same user,
 * key id and key as cajaparm rows, then calls ECommerces.procesarPagoBAC with "IT" and with "AT".
 * It prints the result and the stored transactspbanco rows after each call. The property and the
 * three rows must be in place before the first payment. The server is stopped before the SocketPos
 * part.
 */
package ejemplo;

import java.sql.Connection;
import java.util.List;

import com.casapellas.socketpos.bac.pojos.Response;

import ni.com.casapellas.bac.ECommerces;
import ni.com.casapellas.bac.SocketPos;
import ni.com.casapellas.db2.ClsECommerceTransaccion;
import ni.com.casapellas.db2.pojo.AccesoDB2;
import ni.com.casapellas.db2.pojo.ResultadoECommerce;
import ni.com.casapellas.db2.pojo.TransactBanco;
import ni.com.casapellas.util.net.DB2Connection;
import paycom.ServidorPayCom;

/**
 * Ejemplo de uso con los sustitutos de stubs/: un pago e-commerce y su anulacion contra el PayCom
 * sustituto, y una venta y un cierre en el socket POS sustituto.
 */
public class EjemploPago {

	public static void main(String[] args) throws Exception {
		ServidorPayCom spc = new ServidorPayCom(0, "usuario", "llave1", "secreto");
		// MetodosECommerce reads its base URL from this property, and its tests show that the
		// bank's own server is used when the property is unset, so this line must run before any
		// payment.
		System.setProperty("paycom.url", spc.getUrl());

		DB2Connection dbC = new DB2Connection();
		Connection conn = dbC.openConnection("ejemplo", "CAJA", "cajero", "clave");
		// The three rows use tparm '01' and caid 0 with codes USER, KEYID and KEY.
		// ClsConsultarParametrosTest shows that getECParametros fails unless all three codes are
		// present.
		dbC.executeInsert(conn, "insert into cajaparm(tparm, caid, tcod, tdesc, tvalalf) values('01', 0, 'USER', 'Usuario', 'usuario')");
		dbC.executeInsert(conn, "insert into cajaparm(tparm, caid, tcod, tdesc, tvalalf) values('01', 0, 'KEYID', 'Key id', 'llave1')");
		dbC.executeInsert(conn, "insert into cajaparm(tparm, caid, tcod, tdesc, tvalalf) values('01', 0, 'KEY', 'Key', 'secreto')");
		dbC.closedConnection(conn);

		// The transaction id is null because this is a new payment. The ECommerces tests show that
		// "IT" authorizes first and then turns the authorization into a sale, leaving the row in
		// state "T".
		ResultadoECommerce rec = ECommerces.procesarPagoBAC("IT", "ejemplo", "CAJA", "cajero", "clave", "1", "1001", "5001", "1", "300",
				"4111111111111111", "1228", "123", "ORD1001", 150.0, "TERM01", null, "USR", "PAGOS", "EJEMPLO", "KIOSCO1");
		// The transaction id printed here is the key for the row lookup below and for the void
		// that follows.
		System.out.println("Pago IT: codigo " + rec.getCodigoRespuesta() + ", " + rec.getDescripcionRespuesta() + ", transaction id " + rec.getTransactionId());

		AccesoDB2 acceso = new AccesoDB2("ejemplo", "CAJA", "cajero", "clave", "USR", "PAGOS", "EJEMPLO", "KIOSCO1");
		ClsECommerceTransaccion ect = new ClsECommerceTransaccion();
		// The row is looked up by caja "1", receipt "1001" and the bank's transaction id.
		imprimir(ect.getTransaccion(acceso, "1", "1001", rec.getTransactionId()));

		// Same arguments as the payment except the method and the first payment's transaction id.
		// The tests show that a successful "AT" moves the order's row to state "A".
		ResultadoECommerce recAnulacion = ECommerces.procesarPagoBAC("AT", "ejemplo", "CAJA", "cajero", "clave", "1", "1001", "5001", "1", "300",
				"4111111111111111", "1228", "123", "ORD1001", 150.0, "TERM01", rec.getTransactionId(), "USR", "PAGOS", "EJEMPLO", "KIOSCO1");
		System.out.println("Anulacion AT: codigo " + recAnulacion.getCodigoRespuesta() + ", " + recAnulacion.getDescripcionRespuesta());
		// Reads the same row again so the state change from the void shows in the output.
		imprimir(ect.getTransaccion(acceso, "1", "1001", rec.getTransactionId()));
		// Stopped once both PayCom calls are done.
		spc.detener();

		SocketPos sp = new SocketPos();
		// The arguments are card, expiry, amount as text, terminal and invoice number. The call
		// returns a list and only its first Response is used. The tests show that "75.50" comes
		// back as the amount 75.5.
		Response rsVenta = sp.setVenta("4111111111111111", "1228", "75.50", "TERM01", "2001").get(0);
		System.out.println("Venta socket POS: codigo " + rsVenta.getResponseCode() + ", autorizacion " + rsVenta.getAuthorizationNumber()
				+ ", referencia " + rsVenta.getReferenceNumber() + ", traza " + rsVenta.getSystemTraceNumber());
		// The tests show that a close reports how many sales the terminal had since its last close
		// and their total, then starts the count again at zero.
		Response rsCierre = sp.setCierre("TERM01").get(0);
		System.out.println("Cierre socket POS: codigo " + rsCierre.getResponseCode() + ", ventas " + rsCierre.getTransactionCount() + ", total " + rsCierre.getAmount());
	}

	/**
	 * Prints one line per stored row; an empty list prints nothing.
	 */
	private static void imprimir(List<TransactBanco> lstTB) {
		for(TransactBanco tb : lstTB) {
			System.out.println("Fila guardada: caja " + tb.getNoCaja() + ", recibo " + tb.getNumeroRecibo() + ", codigo " + tb.getCodigoRespuesta()
					+ ", estado " + tb.getEstado() + ", monto " + tb.getMontoTransaccion() + ", " + tb.getDescripcionRespuesto());
		}
	}
}
