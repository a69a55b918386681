/*
 * Sustituto (stand-in) de la libreria socket POS del BAC, que ningun registro sirve. Solo lo que
 * ni.com.casapellas.bac.SocketPos usa; ver TransactionsSocketPosBac.
 */
package com.casapellas.socketpos.bac.pojos;

/** Si el terminal aprobo o declino la transaccion que contesto. */
public enum ExecuteTransactionResult {
	APPROVED, DECLINED
}
