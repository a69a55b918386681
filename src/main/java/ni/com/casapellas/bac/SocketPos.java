/*
 * Runs card-terminal operations (sale, reversal, void and settlement) through
 * TransactionsSocketPosBac. Each method writes the request into that class's static fields, then
 * calls executeTransactionRequested, then reads back transaction_result and response. A null
 * transaction_result becomes an Exception with a Spanish message. Any other outcome goes back to
 * the caller as a one-element list holding the library's response, which the caller must inspect.
 */
package ni.com.casapellas.bac;

import com.casapellas.socketpos.bac.pojos.ExecuteTransactionResult;
import com.casapellas.socketpos.bac.pojos.Response;
import com.casapellas.socketpos.bac.transactions.ConnectionProperties;
import com.casapellas.socketpos.bac.transactions.TransactionType;
import com.casapellas.socketpos.bac.transactions.TransactionsSocketPosBac;

import java.util.ArrayList;
import java.util.List;

import ni.com.casapellas.util.Utilitarios;

/**
 * Every method here drives the static fields of TransactionsSocketPosBac, so a call shares state
 * with any other call in the same JVM. Fields a method does not set keep the values left by the
 * previous transaction. Each method holds the lock of TransactionsSocketPosBac from its first
 * assignment until it has read the response, so calls from several threads run one at a time.
 */
public class SocketPos {
	/**
	 * Card number and amount are checked with Utilitarios.isNumber before the lock is taken, so a
	 * rejected call throws without changing any shared field. The terminal id written is always
	 * ConnectionProperties.TERMINALID, and strIdentificador travels as the invoice number.
	 */
	public List<Response> setVenta(String strNumeroTarjeta, String strFechaExpiracion, String strMonto, String strTerminalId, String strIdentificador)  throws Exception {
		if(!Utilitarios.isNumber(strNumeroTarjeta)) {
			throw new Exception("Problema de Validacion NumeroTarjeta contiene caracteres no validos");
		}
		if(!Utilitarios.isNumber(strMonto)) {
			throw new Exception("Problema de Validacion Monto a pagar contiene caracteres no validos");
		}
		// The amount is parsed outside the synchronized block, so a parse failure throws before
		// the lock is held or any field is written.
		Double dblMonto = Double.valueOf(strMonto);
		synchronized (TransactionsSocketPosBac.class) {
			TransactionsSocketPosBac.terminalid = ConnectionProperties.TERMINALID;
			TransactionsSocketPosBac.transaction_type = TransactionType.SALE.TYPE;
			TransactionsSocketPosBac.transaction_amount = dblMonto;
			TransactionsSocketPosBac.transaction_card_number = strNumeroTarjeta;
			TransactionsSocketPosBac.transaction_card_expiration_date = strFechaExpiracion;
			TransactionsSocketPosBac.transaction_entry_mode = TransactionType.ENTRYMODE_MANUAL.TYPE;
			TransactionsSocketPosBac.transaction_invoice_number = strIdentificador;
			TransactionsSocketPosBac.executeTransactionRequested();
			ExecuteTransactionResult tr = TransactionsSocketPosBac.transaction_result;
			// Only transaction_result is tested for null. The response field is added to the list
			// unchecked, so the list can hold a null element if the library leaves response unset.
			if(tr == null) 		{
				throw new Exception("no se ha podido aplicar el cobro, no se ha obtenido respuesta del socket pos ");
			}
		
			Response rs = TransactionsSocketPosBac.response;
			List<Response> lstRS = new ArrayList<Response>();
			lstRS.add(rs);
		
			return lstRS;
		}
	}
	 
	/**
	 * A reversal is identified only by strIdentificador, which must pass isNumber and is sent in
	 * the same invoice-number field that setVenta fills. The entry mode is set to manual here too.
	 */
	public List<Response> setRevertir(String strTerminalId, String strIdentificador)  throws Exception {
		if(!Utilitarios.isNumber(strIdentificador)) {
			throw new Exception("Problema de Validacion Identificador contiene caracteres no validos");
		}
		
		synchronized (TransactionsSocketPosBac.class) {
			TransactionsSocketPosBac.terminalid = ConnectionProperties.TERMINALID;
			TransactionsSocketPosBac.transaction_entry_mode = TransactionType.ENTRYMODE_MANUAL.TYPE;
			TransactionsSocketPosBac.transaction_type = TransactionType.REVERSE.TYPE;
			TransactionsSocketPosBac.transaction_invoice_number = strIdentificador;
			TransactionsSocketPosBac.executeTransactionRequested();
			ExecuteTransactionResult tr = TransactionsSocketPosBac.transaction_result;
			if(tr == null) 		{
				throw new Exception("no se ha podido aplicar la reversion, no se ha obtenido respuesta del socket post ");
			}
			
			Response rs = TransactionsSocketPosBac.response;
			List<Response> lstRS = new ArrayList<Response>();
			lstRS.add(rs);
			
			return lstRS;
		}
	}
	
	/**
	 * No input is validated before the fields are written. The void is keyed by the authorization,
	 * reference and system trace numbers, and the entry mode is not set here.
	 */
	public List<Response> setAnulacion(String strNumeroAutorizacion, String strNumeroReferencia, String strNumeroTransaccion, String strTerminalId)  throws Exception {
		

		synchronized (TransactionsSocketPosBac.class) {
			TransactionsSocketPosBac.terminalid = ConnectionProperties.TERMINALID;
			TransactionsSocketPosBac.transaction_type = TransactionType.VOID.TYPE;
			TransactionsSocketPosBac.transaction_authorization_number = strNumeroAutorizacion;
			TransactionsSocketPosBac.transaction_reference_number = strNumeroReferencia;
			TransactionsSocketPosBac.transaction_system_trace_number = strNumeroTransaccion;
			TransactionsSocketPosBac.executeTransactionRequested();
			ExecuteTransactionResult tr = TransactionsSocketPosBac.transaction_result;
			if(tr == null) 		{
				throw new Exception("no se ha podido aplicar la anulacion de cobro, no se ha obtenido respuesta del socket post ");
			}
			
			Response rs = TransactionsSocketPosBac.response;
			List<Response> lstRS = new ArrayList<Response>();
			lstRS.add(rs);
			
			return lstRS;
		}
	}
	
	/**
	 * Settlement writes only the terminal id and the transaction type before executing.
	 */
	public List<Response> setCierre(String strTerminalId)  throws Exception {
		synchronized (TransactionsSocketPosBac.class) {
			TransactionsSocketPosBac.terminalid = ConnectionProperties.TERMINALID;
			TransactionsSocketPosBac.transaction_type = TransactionType.SETTLEMENT.TYPE;
			TransactionsSocketPosBac.executeTransactionRequested();
			ExecuteTransactionResult tr = TransactionsSocketPosBac.transaction_result;
			if(tr == null) 	{
				throw new Exception("no se ha podido aplicar la anulacion de cobro, no se ha obtenido respuesta del socket post ");
			}
			
			Response rs = TransactionsSocketPosBac.response;
			List<Response> lstRS = new ArrayList<Response>();
			lstRS.add(rs);
			
			return lstRS;
		}
	}
}
