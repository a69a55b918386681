/*
 * Sustituto (stand-in) de la libreria socket POS del BAC, que ningun registro sirve. Solo lo que
 * ni.com.casapellas.bac.SocketPos usa; ver TransactionsSocketPosBac.
 */
package com.casapellas.socketpos.bac.transactions;

/** El terminal al que se envian las transacciones: la propiedad de sistema socketpos.terminalid. */
public class ConnectionProperties {
	public static String TERMINALID = System.getProperty("socketpos.terminalid", "00000001");
}
