/*
 * Sustituto (stand-in) de la libreria socket POS del BAC, que ningun registro sirve. Solo lo que
 * ni.com.casapellas.bac.SocketPos usa; ver TransactionsSocketPosBac.
 */
package com.casapellas.socketpos.bac.transactions;

/** Los tipos de transaccion y el modo de entrada manual, cada uno con el codigo que se envia. */
public enum TransactionType {
	SALE("01"), VOID("02"), REVERSE("04"), SETTLEMENT("05"), ENTRYMODE_MANUAL("012");

	public final String TYPE;

	TransactionType(String strTipo) {
		TYPE = strTipo;
	}
}
