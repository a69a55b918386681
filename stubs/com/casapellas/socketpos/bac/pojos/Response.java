/*
 * Sustituto (stand-in) de la libreria socket POS del BAC, que ningun registro sirve. Solo lo que
 * ni.com.casapellas.bac.SocketPos usa; ver TransactionsSocketPosBac.
 */
package com.casapellas.socketpos.bac.pojos;

/**
 * La respuesta del terminal: su codigo ("00" aprobado) y los numeros de la transaccion. En un
 * cierre, transactionCount y amount son la cantidad y el total de las ventas del lote.
 */
public class Response {
	private final String responseCode, authorizationNumber, referenceNumber, systemTraceNumber, invoiceNumber;
	private final Double amount;
	private final Integer transactionCount;

	public Response(String responseCode, String authorizationNumber, String referenceNumber, String systemTraceNumber,
			String invoiceNumber, Double amount, Integer transactionCount) {
		this.responseCode = responseCode;
		this.authorizationNumber = authorizationNumber;
		this.referenceNumber = referenceNumber;
		this.systemTraceNumber = systemTraceNumber;
		this.invoiceNumber = invoiceNumber;
		this.amount = amount;
		this.transactionCount = transactionCount;
	}

	public String getResponseCode() { return responseCode; }
	public String getAuthorizationNumber() { return authorizationNumber; }
	public String getReferenceNumber() { return referenceNumber; }
	public String getSystemTraceNumber() { return systemTraceNumber; }
	public String getInvoiceNumber() { return invoiceNumber; }
	public Double getAmount() { return amount; }
	public Integer getTransactionCount() { return transactionCount; }
}
