/*
 * Sustituto (stand-in) de la libreria socket POS del BAC y del terminal BAC detras de ella, que no
 * se pueden tener aqui. Solo los campos y metodos que ni.com.casapellas.bac.SocketPos usa; el
 * terminal trabaja en el proceso sobre lo que se le envia.
 */
package com.casapellas.socketpos.bac.transactions;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import com.casapellas.socketpos.bac.pojos.ExecuteTransactionResult;
import com.casapellas.socketpos.bac.pojos.Response;

/**
 * Los campos de la solicitud se fijan antes de executeTransactionRequested, que deja el resultado
 * en transaction_result y response. Las ventas aprobadas quedan en el lote abierto hasta el cierre.
 */
public class TransactionsSocketPosBac {
	private static final String APROBADA = "00";
	private static final String MONTO_INVALIDO = "13";
	private static final String TARJETA_INVALIDA = "14";
	private static final String NO_ENCONTRADA = "25";
	private static final String TRANSACCION_INVALIDA = "12";

	public static String terminalid;
	public static String transaction_type;
	public static Double transaction_amount;
	public static String transaction_card_number;
	public static String transaction_card_expiration_date;
	public static String transaction_entry_mode;
	public static String transaction_invoice_number;
	public static String transaction_authorization_number;
	public static String transaction_reference_number;
	public static String transaction_system_trace_number;

	public static ExecuteTransactionResult transaction_result;
	public static Response response;

	private static final List<Response> lstLote = new ArrayList<Response>();
	private static final Random rndAutorizacion = new Random();
	private static long lngSecuencia = 0;

	public static synchronized void executeTransactionRequested() {
		transaction_result = null;
		response = null;
		if(terminalid == null || terminalid.trim().isEmpty()) {
			return;
		}

		if(TransactionType.SALE.TYPE.equals(transaction_type)) {
			response = vender();
		} else if(TransactionType.REVERSE.TYPE.equals(transaction_type)) {
			response = quitarDelLote(true);
		} else if(TransactionType.VOID.TYPE.equals(transaction_type)) {
			response = quitarDelLote(false);
		} else if(TransactionType.SETTLEMENT.TYPE.equals(transaction_type)) {
			response = cerrarLote();
		} else {
			response = new Response(TRANSACCION_INVALIDA, null, null, null, null, null, null);
		}
		transaction_result = APROBADA.equals(response.getResponseCode()) ? ExecuteTransactionResult.APPROVED : ExecuteTransactionResult.DECLINED;
	}

	private static Response vender() {
		if(!esLuhnValido(transaction_card_number)) {
			return new Response(TARJETA_INVALIDA, null, null, null, transaction_invoice_number, transaction_amount, null);
		}
		if(transaction_amount == null || transaction_amount <= 0) {
			return new Response(MONTO_INVALIDO, null, null, null, transaction_invoice_number, transaction_amount, null);
		}
		lngSecuencia++;
		Response rs = new Response(APROBADA, String.format("%06d", rndAutorizacion.nextInt(1000000)),
				String.format("%012d", lngSecuencia),
				String.format("%06d", lngSecuencia % 1000000), transaction_invoice_number, transaction_amount, null);
		lstLote.add(rs);
		return rs;
	}

	/** Una reversion busca la venta por numero de factura; una anulacion por sus tres numeros. */
	private static Response quitarDelLote(boolean bPorFactura) {
		for(Iterator<Response> it = lstLote.iterator(); it.hasNext();) {
			Response rs = it.next();
			boolean bCoincide = bPorFactura
					? rs.getInvoiceNumber() != null && rs.getInvoiceNumber().equals(transaction_invoice_number)
					: rs.getAuthorizationNumber().equals(transaction_authorization_number)
						&& rs.getReferenceNumber().equals(transaction_reference_number)
						&& rs.getSystemTraceNumber().equals(transaction_system_trace_number);
			if(bCoincide) {
				it.remove();
				return rs;
			}
		}
		return new Response(NO_ENCONTRADA, null, null, null, null, null, null);
	}

	private static Response cerrarLote() {
		double dblTotal = 0;
		for(Response rs : lstLote) {
			dblTotal += rs.getAmount();
		}
		Response rs = new Response(APROBADA, null, null, null, null, Math.round(dblTotal * 100) / 100.0, lstLote.size());
		lstLote.clear();
		return rs;
	}

	private static boolean esLuhnValido(String strNumero) {
		if(strNumero == null || !strNumero.matches("[0-9]{12,19}")) {
			return false;
		}
		int intSuma = 0;
		for(int i = 0; i < strNumero.length(); i++) {
			int intDigito = strNumero.charAt(strNumero.length() - 1 - i) - '0';
			if(i % 2 == 1) {
				intDigito *= 2;
				if(intDigito > 9) intDigito -= 9;
			}
			intSuma += intDigito;
		}
		return intSuma % 10 == 0;
	}
}
