/*
 * Reads and writes rows of the DB2 table transactspbanco, where each row holds the outcome of an
 * e-commerce bank transaction (as carried by ResultadoECommerce) together with register, receipt,
 * customer, document and audit data. Every public method creates its own DB2Connection, runs one
 * prepared statement and closes the connection in finally, so calls share no state and can run in
 * any order. A row can start pending with status 'P' through setTransaccionInsertBeginTransact and
 * be completed later by setTransaccionUpdateBeginTransact or
 * setTransaccionUpdateDescripccioRespuesta, which both find it by customer code plus
 * tbidtransactcp. Alternatively, setTransaccionInsert writes a finished row with status 'I' in one
 * step, and setTransaccionUpdate changes status by tbtransid. Readers alias each column to a label
 * and copy it into a TransactBanco through the matching setter.
 */
package ni.com.casapellas.db2;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import ni.com.casapellas.db2.pojo.AccesoDB2;
import ni.com.casapellas.db2.pojo.ResultadoECommerce;
import ni.com.casapellas.db2.pojo.TransactBanco;
import ni.com.casapellas.util.net.DB2Connection;

/**
 * Holds no fields, so one instance can serve any number of calls; each method builds its own
 * connection helper, list and statement.
 */
public class ClsECommerceTransaccion {
	
	/**
	 * Returns every row whose register, receipt and tbtransid all equal the given values, each
	 * mapped to a TransactBanco; the list is empty when nothing matches. A null key throws before
	 * any connection is opened.
	 */
	public List<TransactBanco> getTransaccion(AccesoDB2 acceso, String strNoCaja, String strNoRecibo, String strTransactionId) throws Exception {
		DB2Connection	dbC 	= new DB2Connection();
		List<TransactBanco> lstTB   = new ArrayList<TransactBanco>();
		ResultSet rs		    = null;
		Connection		conn 	= null;
		try {
			// The checks sit inside the try, so a failed check still reaches finally, which then
			// calls closedConnection with conn still null; any error from that call is swallowed.
			if(strNoCaja==null) throw new Exception("Es necesario definir numero de caja");
			if(strNoRecibo==null) throw new Exception("Es necesario definir numero de recibo");
			if(strTransactionId==null) throw new Exception("Es necesario definir transaction id");
			
			// Server, schema and credentials all come from the AccesoDB2 argument, so its getters
			// must be populated before the call.
			conn = dbC.openConnection(acceso.getIpServer(), acceso.getSquema(), acceso.getDb2User(), acceso.getDb2Password());
		
			// Each column is aliased to the label that the loop below reads. If an alias here is
			// renamed without changing the matching rs.get call, JDBC throws a column-not-found
			// SQLException, which reaches the caller as a plain Exception.
			String strQuery = "select tbcaid noCaja, tbnumrec numeroRecibo, tbcodresp codigoRespuesta, tbdescresp descripcionRespuesto, " +
							  "tbcodauth codigoAutorizacion, tbtransid transactionId, tbhash hash, tbflgcseg flagCodSeguridad, " +
							  "tbflgdirb flagDirBanco, tbmonto montoTransaccion, tbcantpts cantidadPuntos, tborderid orderId, tbcodresp2 codigoRespuesta2, " +
							  "tbuname userName, tbtime time, tbtype type, tbstatus estado, " +
							  "tbdispksc dispositivoQuiosco, tbusrc usuarioCreo, tbpantc pantallaCreo, tbprgc programaCreo, " +
							  "tbfechc fechaCreo, tbhorac horaCreo, tbusrm usuarioMod, tbpantm pantallaMod, tbprgm programaMod, tbfechm fechaMod, tbhoram horaMod," +
							  "tbntarjeta numeroTarjeta,tbhashenv hashEnviado,tbtimeenv timeEnviado, tbidtransactcp idTransaccionCp, " +
							  "tbnumdoc1 numeroDocumento1, tbnumcuota numeroCuota, tbcodcliente numeroCliente from transactspbanco where tbcaid = ? and " +
							  "tbnumrec = ? and " +
							  "tbtransid = ? " ;
					
			PreparedStatement ps = conn.prepareStatement(strQuery);
			// Keys are bound by position in WHERE-clause order (register, receipt, transaction
			// id), and all three are bound as text.
			ps.setString(1, strNoCaja);
			ps.setString(2, strNoRecibo);
			ps.setString(3, strTransactionId);
			rs = ps.executeQuery();
		
			// Builds one TransactBanco per row. JDBC getInt and getDouble return 0 for SQL NULL,
			// so an empty numeric column such as tbcantpts shows up as 0 in the object, not as
			// null.
			while(rs.next()) {
				TransactBanco tb = new TransactBanco();
				tb.setNoCaja(rs.getInt("noCaja"));
				tb.setNumeroRecibo(rs.getInt("numeroRecibo"));
				tb.setCodigoRespuesta(rs.getInt("codigoRespuesta"));
				tb.setDescripcionRespuesto(rs.getString("descripcionRespuesto"));
				tb.setCodigoAutorizacion(rs.getString("codigoAutorizacion"));
				tb.setTransactionId(rs.getString("transactionId"));
				tb.setHash(rs.getString("hash"));
				tb.setFlagCodSeguridad(rs.getString("flagCodSeguridad"));
				tb.setFlagDirBanco(rs.getString("flagDirBanco"));					
				tb.setCantidadPuntos(rs.getDouble("cantidadPuntos"));
				tb.setMontoTransaccion(rs.getDouble("montoTransaccion"));
				tb.setOrderId(rs.getString("orderId"));
				tb.setCodigoRespuesta2(rs.getString("codigoRespuesta2"));
				tb.setUserName(rs.getString("userName"));
				tb.setTime(rs.getString("time"));
				tb.setType(rs.getString("type"));
				tb.setEstado(rs.getString("estado"));
				tb.setDispositivoQuiosco(rs.getString("dispositivoQuiosco"));
				tb.setUsuarioCreo(rs.getString("usuarioCreo"));
				tb.setPantallaCreo(rs.getString("pantallaCreo"));
				tb.setProgramaCreo(rs.getString("programaCreo"));
				tb.setFechaCreo(rs.getString("fechaCreo"));
				tb.setHoraCreo(rs.getString("horaCreo"));
				tb.setUsuarioMod(rs.getString("usuarioMod"));
				tb.setPantallaMod(rs.getString("pantallaMod"));
				tb.setProgramaMod(rs.getString("programaMod"));
				tb.setFechaMod(rs.getString("fechaMod"));
				tb.setHoraMod(rs.getString("horaMod"));
				tb.setNumeroTarjeta(rs.getString("numeroTarjeta"));
				tb.setHashEnviado(rs.getString("hashEnviado"));
				tb.setTimeEnviado(rs.getString("timeEnviado"));
				tb.setIdTransaccionCp(rs.getString("idTransaccionCp"));
				tb.setNumeroCliente(rs.getInt("numeroCliente"));
				tb.setNumeroDocumento1(rs.getInt("numeroDocumento1"));
				tb.setNumeroCuota(rs.getString("numeroCuota"));
				lstTB.add(tb);
			}
			
			// The list is returned first and the connection is closed afterwards in finally; the
			// objects hold only copied values, so they stay usable after the close.
			return lstTB;
		}catch(Exception e) {
			// Callers receive a new plain Exception that carries only the original message; the
			// SQLException type, its SQL state and the original stack trace are not passed on.
			throw new Exception(e.getMessage());
		}finally {
			try {
				// Errors from closing are dropped, so they cannot replace the returned list or the
				// exception already in flight.
				dbC.closedConnection(conn);
			}catch(Exception e) {}
		}
	}
	
	/**
	 * Works like getTransaccion, but its third key is the customer code (tbcodcliente) instead of
	 * the transaction id, so it returns every row for that register, receipt and customer whatever
	 * their tbtransid.
	 */
	public List<TransactBanco> getTransaccionXCliente(AccesoDB2 acceso, String strNoCaja, String strNoRecibo, String strCodigoCliente) throws Exception {
		DB2Connection	dbC 	= new DB2Connection();
		List<TransactBanco> lstTB   = new ArrayList<TransactBanco>();
		ResultSet rs		    = null;
		Connection		conn 	= null;
		try {
			if(strNoCaja==null) throw new Exception("Es necesario definir numero de caja");
			if(strNoRecibo==null) throw new Exception("Es necesario definir numero de recibo");
			if(strCodigoCliente==null) throw new Exception("Es necesario definir codigo cliente");
			
			// The connection details come from AccesoDB2, exactly as in getTransaccion.
			conn = dbC.openConnection(acceso.getIpServer(), acceso.getSquema(), acceso.getDb2User(), acceso.getDb2Password());
		
			// The column list and aliases are the same as in getTransaccion, tbcodcliente included
			// under the label numeroCliente; only the last WHERE condition differs.
			String strQuery = "select tbcaid noCaja, tbnumrec numeroRecibo, tbcodresp codigoRespuesta, tbdescresp descripcionRespuesto, " +
							  "tbcodauth codigoAutorizacion, tbtransid transactionId, tbhash hash, tbflgcseg flagCodSeguridad, " +
							  "tbflgdirb flagDirBanco, tbmonto montoTransaccion, tbcantpts cantidadPuntos, tborderid orderId, tbcodresp2 codigoRespuesta2, " +
							  "tbuname userName, tbtime time, tbtype type, tbstatus estado, " +
							  "tbdispksc dispositivoQuiosco, tbusrc usuarioCreo, tbpantc pantallaCreo, tbprgc programaCreo, " +
							  "tbfechc fechaCreo, tbhorac horaCreo, tbusrm usuarioMod, tbpantm pantallaMod, tbprgm programaMod, tbfechm fechaMod, tbhoram horaMod," +
							  "tbntarjeta numeroTarjeta,tbhashenv hashEnviado,tbtimeenv timeEnviado, tbidtransactcp idTransaccionCp, " +
							  "tbnumdoc1 numeroDocumento1, tbnumcuota numeroCuota, tbcodcliente numeroCliente from transactspbanco where tbcaid = ? and " +
							  "tbnumrec = ? and " +
							  "tbcodcliente = ?" ;
					
			PreparedStatement ps = conn.prepareStatement(strQuery);
			// Binding order is register, receipt, then customer code, following the WHERE clause.
			ps.setString(1, strNoCaja);
			ps.setString(2, strNoRecibo);
			ps.setString(3, strCodigoCliente);
			rs = ps.executeQuery();
		
			// The mapping is identical to getTransaccion, so a column added to the SELECT needs a
			// setter call in both loops.
			while(rs.next()) {
				TransactBanco tb = new TransactBanco();
				tb.setNoCaja(rs.getInt("noCaja"));
				tb.setNumeroRecibo(rs.getInt("numeroRecibo"));
				tb.setCodigoRespuesta(rs.getInt("codigoRespuesta"));
				tb.setDescripcionRespuesto(rs.getString("descripcionRespuesto"));
				tb.setCodigoAutorizacion(rs.getString("codigoAutorizacion"));
				tb.setTransactionId(rs.getString("transactionId"));
				tb.setHash(rs.getString("hash"));
				tb.setFlagCodSeguridad(rs.getString("flagCodSeguridad"));
				tb.setFlagDirBanco(rs.getString("flagDirBanco"));					
				tb.setCantidadPuntos(rs.getDouble("cantidadPuntos"));
				tb.setMontoTransaccion(rs.getDouble("montoTransaccion"));
				tb.setOrderId(rs.getString("orderId"));
				tb.setCodigoRespuesta2(rs.getString("codigoRespuesta2"));
				tb.setUserName(rs.getString("userName"));
				tb.setTime(rs.getString("time"));
				tb.setType(rs.getString("type"));
				tb.setEstado(rs.getString("estado"));
				tb.setDispositivoQuiosco(rs.getString("dispositivoQuiosco"));
				tb.setUsuarioCreo(rs.getString("usuarioCreo"));
				tb.setPantallaCreo(rs.getString("pantallaCreo"));
				tb.setProgramaCreo(rs.getString("programaCreo"));
				tb.setFechaCreo(rs.getString("fechaCreo"));
				tb.setHoraCreo(rs.getString("horaCreo"));
				tb.setUsuarioMod(rs.getString("usuarioMod"));
				tb.setPantallaMod(rs.getString("pantallaMod"));
				tb.setProgramaMod(rs.getString("programaMod"));
				tb.setFechaMod(rs.getString("fechaMod"));
				tb.setHoraMod(rs.getString("horaMod"));
				tb.setNumeroTarjeta(rs.getString("numeroTarjeta"));
				tb.setHashEnviado(rs.getString("hashEnviado"));
				tb.setTimeEnviado(rs.getString("timeEnviado"));
				tb.setIdTransaccionCp(rs.getString("idTransaccionCp"));
				tb.setNumeroCliente(rs.getInt("numeroCliente"));
				tb.setNumeroDocumento1(rs.getInt("numeroDocumento1"));
				tb.setNumeroCuota(rs.getString("numeroCuota"));
				lstTB.add(tb);
			}
			
			// When no row matches, the result is an empty list, not null.
			return lstTB;
		}catch(Exception e) {
			throw new Exception(e.getMessage());
		}finally {
			try {
				dbC.closedConnection(conn);
			}catch(Exception e) {}			
		}
	}
	
	/**
	 * Same keys as getTransaccion plus a fourth condition: the creation date tbfechc must equal
	 * DB2's current date. A row with matching register, receipt and transaction id that was
	 * created on an earlier day therefore gives an empty list.
	 */
	public List<TransactBanco> getTransaccionDelDia(AccesoDB2 acceso, String strNoCaja, String strNoRecibo, String strTransactionId) throws Exception {
		DB2Connection	dbC 	= new DB2Connection();
		List<TransactBanco> lstTB   = new ArrayList<TransactBanco>();
		ResultSet rs		    = null;
		Connection		conn 	= null;
		try {
			if(strNoCaja==null) throw new Exception("Es necesario definir numero de caja");
			if(strNoRecibo==null) throw new Exception("Es necesario definir numero de recibo");
			if(strTransactionId==null) throw new Exception("Es necesario definir transaction id");
			
			conn = dbC.openConnection(acceso.getIpServer(), acceso.getSquema(), acceso.getDb2User(), acceso.getDb2Password());
		
			// current date is evaluated by DB2 when the query runs, so the server's clock decides
			// what counts as today, not the JVM's.
			String strQuery = "select tbcaid noCaja, tbnumrec numeroRecibo, tbcodresp codigoRespuesta, tbdescresp descripcionRespuesto, " +
							  "tbcodauth codigoAutorizacion, tbtransid transactionId, tbhash hash, tbflgcseg flagCodSeguridad, " +
							  "tbflgdirb flagDirBanco, tbmonto montoTransaccion, tbcantpts cantidadPuntos, tborderid orderId, tbcodresp2 codigoRespuesta2, " +
							  "tbuname userName, tbtime time, tbtype type, tbstatus estado, " +
							  "tbdispksc dispositivoQuiosco, tbusrc usuarioCreo, tbpantc pantallaCreo, tbprgc programaCreo, " +
							  "tbfechc fechaCreo, tbhorac horaCreo, tbusrm usuarioMod, tbpantm pantallaMod, tbprgm programaMod, tbfechm fechaMod, tbhoram horaMod," +
							  "tbntarjeta numeroTarjeta,tbhashenv hashEnviado,tbtimeenv timeEnviado, tbidtransactcp idTransaccionCp, " +
							  "tbnumdoc1 numeroDocumento1, tbnumcuota numeroCuota, tbcodcliente numeroCliente from transactspbanco where tbcaid = ? and " +
							  "tbnumrec = ? and " +
							  "tbtransid = ? and " +
							  "tbfechc = current date " ;
					
			PreparedStatement ps = conn.prepareStatement(strQuery);
			// There are only three bind values, because the date condition uses no placeholder.
			ps.setString(1, strNoCaja);
			ps.setString(2, strNoRecibo);
			ps.setString(3, strTransactionId);
			rs = ps.executeQuery();
		
			// The mapping matches getTransaccion; fechaCreo is read with getString on the raw
			// tbfechc column, so its text form comes from the driver.
			while(rs.next()) {
				TransactBanco tb = new TransactBanco();
				tb.setNoCaja(rs.getInt("noCaja"));
				tb.setNumeroRecibo(rs.getInt("numeroRecibo"));
				tb.setCodigoRespuesta(rs.getInt("codigoRespuesta"));
				tb.setDescripcionRespuesto(rs.getString("descripcionRespuesto"));
				tb.setCodigoAutorizacion(rs.getString("codigoAutorizacion"));
				tb.setTransactionId(rs.getString("transactionId"));
				tb.setHash(rs.getString("hash"));
				tb.setFlagCodSeguridad(rs.getString("flagCodSeguridad"));
				tb.setFlagDirBanco(rs.getString("flagDirBanco"));					
				tb.setCantidadPuntos(rs.getDouble("cantidadPuntos"));
				tb.setMontoTransaccion(rs.getDouble("montoTransaccion"));
				tb.setOrderId(rs.getString("orderId"));
				tb.setCodigoRespuesta2(rs.getString("codigoRespuesta2"));
				tb.setUserName(rs.getString("userName"));
				tb.setTime(rs.getString("time"));
				tb.setType(rs.getString("type"));
				tb.setEstado(rs.getString("estado"));
				tb.setDispositivoQuiosco(rs.getString("dispositivoQuiosco"));
				tb.setUsuarioCreo(rs.getString("usuarioCreo"));
				tb.setPantallaCreo(rs.getString("pantallaCreo"));
				tb.setProgramaCreo(rs.getString("programaCreo"));
				tb.setFechaCreo(rs.getString("fechaCreo"));
				tb.setHoraCreo(rs.getString("horaCreo"));
				tb.setUsuarioMod(rs.getString("usuarioMod"));
				tb.setPantallaMod(rs.getString("pantallaMod"));
				tb.setProgramaMod(rs.getString("programaMod"));
				tb.setFechaMod(rs.getString("fechaMod"));
				tb.setHoraMod(rs.getString("horaMod"));
				tb.setNumeroTarjeta(rs.getString("numeroTarjeta"));
				tb.setHashEnviado(rs.getString("hashEnviado"));
				tb.setTimeEnviado(rs.getString("timeEnviado"));
				tb.setIdTransaccionCp(rs.getString("idTransaccionCp"));
				tb.setNumeroCliente(rs.getInt("numeroCliente"));
				tb.setNumeroDocumento1(rs.getInt("numeroDocumento1"));
				tb.setNumeroCuota(rs.getString("numeroCuota"));
				lstTB.add(tb);
			}
			
			return lstTB;
		}catch(Exception e) {
			throw new Exception(e.getMessage());
		}finally {
			try {
				dbC.closedConnection(conn);
			}catch(Exception e) {}			
		}
	}
	
	/**
	 * Finds rows by document number, installment and customer code. The signature order (customer,
	 * document, installment) differs from the bind order (document, installment, customer) used
	 * below, so the positions must not be reordered to match the parameter list.
	 */
	public List<TransactBanco> getTransaccionXDocumento1(AccesoDB2 acceso, String strCodCliente, String strNumeroDocumento, String strNumeroCuota) throws Exception {
		DB2Connection	dbC 	= new DB2Connection();
		List<TransactBanco> lstTB   = new ArrayList<TransactBanco>();
		ResultSet rs		    = null;
		Connection		conn 	= null;
		try {
			// All three keys are required; a null in any one throws before connecting.
			if(strNumeroDocumento==null) throw new Exception("Es necesario definir numero documento");
			if(strCodCliente==null) throw new Exception("Es necesario definir codigo de cliente");
			if(strNumeroCuota==null) throw new Exception("Es necesario definir numero de cuota");
			
			conn = dbC.openConnection(acceso.getIpServer(), acceso.getSquema(), acceso.getDb2User(), acceso.getDb2Password());
		
			// In this SELECT, tbcodcliente is aliased codigoCliente, not numeroCliente as in the
			// first three readers, and tbidtransactcp is moved to the end; the loop below reads
			// those labels.
			String strQuery = "select tbcaid noCaja, tbnumrec numeroRecibo, tbcodresp codigoRespuesta, tbdescresp descripcionRespuesto, " +
							  "tbcodauth codigoAutorizacion, tbtransid transactionId, tbhash hash, tbflgcseg flagCodSeguridad, " +
							  "tbflgdirb flagDirBanco, tbmonto montoTransaccion, tbcantpts cantidadPuntos, tborderid orderId, tbcodresp2 codigoRespuesta2, " +
							  "tbuname userName, tbtime time, tbtype type, tbstatus estado, " +
							  "tbdispksc dispositivoQuiosco, tbusrc usuarioCreo, tbpantc pantallaCreo, tbprgc programaCreo, " +
							  "tbfechc fechaCreo, tbhorac horaCreo, tbusrm usuarioMod, tbpantm pantallaMod, tbprgm programaMod, tbfechm fechaMod, tbhoram horaMod," +
							  "tbntarjeta numeroTarjeta,tbhashenv hashEnviado,tbtimeenv timeEnviado, " +
							  "tbnumdoc1 numeroDocumento1, tbnumcuota numeroCuota, tbcodcliente codigoCliente, tbidtransactcp idTransaccionCp from transactspbanco where tbnumdoc1 = ? and " +
							  "tbnumcuota = ? and " +
							  "tbcodcliente = ? and " +
							  "tbstatus <> 'P' and tbcodresp = 1 " ;
					
			// The fixed filters drop rows that are still pending with status 'P' (as written by
			// setTransaccionInsertBeginTransact) and keep only rows whose tbcodresp is 1. Under
			// SQL comparison rules, a row whose tbstatus is NULL also fails the <> 'P' test and is
			// excluded.
			PreparedStatement ps = conn.prepareStatement(strQuery);
			// Position 1 is the document, 2 the installment and 3 the customer, matching the WHERE
			// clause order.
			ps.setString(1, strNumeroDocumento);
			ps.setString(2, strNumeroCuota);
			ps.setString(3, strCodCliente);
			rs = ps.executeQuery();
		
			while(rs.next()) {
				TransactBanco tb = new TransactBanco();
				tb.setNumeroDocumento1(rs.getInt("numeroDocumento1"));
				tb.setNumeroCuota(rs.getString("numeroCuota"));
				// Reads the codigoCliente label that this query uses; changing it to numeroCliente
				// would fail here even though the other readers use that name.
				tb.setNumeroCliente(rs.getInt("codigoCliente"));
				tb.setIdTransaccionCp(rs.getString("idTransaccionCp"));
				
				tb.setNoCaja(rs.getInt("noCaja"));
				tb.setNumeroRecibo(rs.getInt("numeroRecibo"));
				tb.setCodigoRespuesta(rs.getInt("codigoRespuesta"));
				tb.setDescripcionRespuesto(rs.getString("descripcionRespuesto"));
				tb.setCodigoAutorizacion(rs.getString("codigoAutorizacion"));
				tb.setTransactionId(rs.getString("transactionId"));
				tb.setHash(rs.getString("hash"));
				tb.setFlagCodSeguridad(rs.getString("flagCodSeguridad"));
				tb.setFlagDirBanco(rs.getString("flagDirBanco"));					
				tb.setCantidadPuntos(rs.getDouble("cantidadPuntos"));
				tb.setMontoTransaccion(rs.getDouble("montoTransaccion"));
				tb.setOrderId(rs.getString("orderId"));
				tb.setCodigoRespuesta2(rs.getString("codigoRespuesta2"));
				tb.setUserName(rs.getString("userName"));
				tb.setTime(rs.getString("time"));
				tb.setType(rs.getString("type"));
				tb.setEstado(rs.getString("estado"));
				tb.setDispositivoQuiosco(rs.getString("dispositivoQuiosco"));
				tb.setUsuarioCreo(rs.getString("usuarioCreo"));
				tb.setPantallaCreo(rs.getString("pantallaCreo"));
				tb.setProgramaCreo(rs.getString("programaCreo"));
				tb.setFechaCreo(rs.getString("fechaCreo"));
				tb.setHoraCreo(rs.getString("horaCreo"));
				tb.setUsuarioMod(rs.getString("usuarioMod"));
				tb.setPantallaMod(rs.getString("pantallaMod"));
				tb.setProgramaMod(rs.getString("programaMod"));
				tb.setFechaMod(rs.getString("fechaMod"));
				tb.setHoraMod(rs.getString("horaMod"));
				tb.setNumeroTarjeta(rs.getString("numeroTarjeta"));
				tb.setHashEnviado(rs.getString("hashEnviado"));
				tb.setTimeEnviado(rs.getString("timeEnviado"));
				lstTB.add(tb);
			}
			
			return lstTB;
		}catch(Exception e) {
			throw new Exception(e.getMessage());
		}finally {
			try {
				dbC.closedConnection(conn);
			}catch(Exception e) {}		
		}
	}
	
	
	/**
	 * Unlike the readers above, this method takes the server, schema and credentials as separate
	 * strings instead of an AccesoDB2, and its only key is tborderid. Every row with that order id
	 * is returned.
	 */
	public List<TransactBanco> getTransaccionOrderId(String strIpServer, String strSquema, String strDb2User, String strDb2Password, String strOrderid) throws Exception {
		DB2Connection	dbC 	= new DB2Connection();
		List<TransactBanco> lstTB   = new ArrayList<TransactBanco>();
		ResultSet rs		    = null;
		Connection		conn 	= null;
		try {			
			// Only the order id is checked; the connection strings go to openConnection unchecked.
			if(strOrderid==null) throw new Exception("Es necesario definir order id");		
			
			conn = dbC.openConnection(strIpServer, strSquema, strDb2User, strDb2Password);
		
			// Uses the codigoCliente alias, like getTransaccionXDocumento1, with no status or
			// response-code filter.
			String strQuery = "select tbcaid noCaja, tbnumrec numeroRecibo, tbcodresp codigoRespuesta, tbdescresp descripcionRespuesto, " +
							  "tbcodauth codigoAutorizacion, tbtransid transactionId, tbhash hash, tbflgcseg flagCodSeguridad, " +
							  "tbflgdirb flagDirBanco, tbmonto montoTransaccion, tbcantpts cantidadPuntos, tborderid orderId, tbcodresp2 codigoRespuesta2, " +
							  "tbuname userName, tbtime time, tbtype type, tbstatus estado, " +
							  "tbdispksc dispositivoQuiosco, tbusrc usuarioCreo, tbpantc pantallaCreo, tbprgc programaCreo, " +
							  "tbfechc fechaCreo, tbhorac horaCreo, tbusrm usuarioMod, tbpantm pantallaMod, tbprgm programaMod, tbfechm fechaMod, tbhoram horaMod," +
							  "tbntarjeta numeroTarjeta,tbhashenv hashEnviado,tbtimeenv timeEnviado, " +
							  "tbnumdoc1 numeroDocumento1, tbnumcuota numeroCuota, tbcodcliente codigoCliente, tbidtransactcp idTransaccionCp from transactspbanco where " +
							  "tborderid = ?  " ;
					
			PreparedStatement ps = conn.prepareStatement(strQuery);
			ps.setString(1, strOrderid);
			rs = ps.executeQuery();
		
			// Builds one TransactBanco per row with the same setters as the other readers; only
			// the read order differs.
			while(rs.next()) {
				TransactBanco tb = new TransactBanco();				
				
				tb.setNoCaja(rs.getInt("noCaja"));
				tb.setNumeroRecibo(rs.getInt("numeroRecibo"));
				tb.setCodigoRespuesta(rs.getInt("codigoRespuesta"));
				tb.setDescripcionRespuesto(rs.getString("descripcionRespuesto"));
				tb.setCodigoAutorizacion(rs.getString("codigoAutorizacion"));
				tb.setTransactionId(rs.getString("transactionId"));
				tb.setHash(rs.getString("hash"));
				tb.setFlagCodSeguridad(rs.getString("flagCodSeguridad"));
				tb.setFlagDirBanco(rs.getString("flagDirBanco"));					
				tb.setCantidadPuntos(rs.getDouble("cantidadPuntos"));
				tb.setMontoTransaccion(rs.getDouble("montoTransaccion"));
				tb.setOrderId(rs.getString("orderId"));
				tb.setCodigoRespuesta2(rs.getString("codigoRespuesta2"));
				tb.setUserName(rs.getString("userName"));
				tb.setTime(rs.getString("time"));
				tb.setType(rs.getString("type"));
				tb.setEstado(rs.getString("estado"));
				tb.setDispositivoQuiosco(rs.getString("dispositivoQuiosco"));
				tb.setUsuarioCreo(rs.getString("usuarioCreo"));
				tb.setPantallaCreo(rs.getString("pantallaCreo"));
				tb.setProgramaCreo(rs.getString("programaCreo"));
				tb.setFechaCreo(rs.getString("fechaCreo"));
				tb.setHoraCreo(rs.getString("horaCreo"));
				tb.setUsuarioMod(rs.getString("usuarioMod"));
				tb.setPantallaMod(rs.getString("pantallaMod"));
				tb.setProgramaMod(rs.getString("programaMod"));
				tb.setFechaMod(rs.getString("fechaMod"));
				tb.setHoraMod(rs.getString("horaMod"));
				tb.setNumeroTarjeta(rs.getString("numeroTarjeta"));
				tb.setHashEnviado(rs.getString("hashEnviado"));
				tb.setTimeEnviado(rs.getString("timeEnviado"));
				tb.setNumeroDocumento1(rs.getInt("numeroDocumento1"));
				tb.setNumeroCuota(rs.getString("numeroCuota"));
				// The customer number is read from the codigoCliente label of this query.
				tb.setNumeroCliente(rs.getInt("codigoCliente"));
				tb.setIdTransaccionCp(rs.getString("idTransaccionCp"));
				lstTB.add(tb);
			}
			
			return lstTB;
		}catch(Exception e) {
			throw new Exception(e.getMessage());
		}finally {
			try {
				dbC.closedConnection(conn);
			}catch(Exception e) {}		
		}
	}
	
	/**
	 * Returns at most one row for the given card number (tbntarjeta): the most recent by creation
	 * date, then by creation time. When the card has no row, the list is empty.
	 */
	public List<TransactBanco> getTransaccionValidarTarjeta(String strIpServer, String strSquema, String strDb2User, String strDb2Password, String strNumeroTarjeta) throws Exception {
		DB2Connection	dbC 	= new DB2Connection();
		List<TransactBanco> lstTB   = new ArrayList<TransactBanco>();
		ResultSet rs		    = null;
		Connection		conn 	= null;
		try {			
			if(strNumeroTarjeta==null) throw new Exception("Es necesario definir numero de tarjeta");		
			
			conn = dbC.openConnection(strIpServer, strSquema, strDb2User, strDb2Password);
		
			// fechaCreo is built by casting tbfechc to a timestamp and formatting it as
			// 'YYYY-MM-DD', so this reader returns zero-padded year-month-day text instead of the
			// driver's default date string.
			String strQuery = "select tbcaid noCaja, tbnumrec numeroRecibo, tbcodresp codigoRespuesta, tbdescresp descripcionRespuesto, " +
							  "tbcodauth codigoAutorizacion, tbtransid transactionId, tbhash hash, tbflgcseg flagCodSeguridad, " +
							  "tbflgdirb flagDirBanco, tbmonto montoTransaccion, tbcantpts cantidadPuntos, tborderid orderId, tbcodresp2 codigoRespuesta2, " +
							  "tbuname userName, tbtime time, tbtype type, tbstatus estado, " +
							  "tbdispksc dispositivoQuiosco, tbusrc usuarioCreo, tbpantc pantallaCreo, tbprgc programaCreo, " +
							  "VARCHAR_FORMAT(cast(tbfechc as timestamp),'YYYY-MM-DD') fechaCreo, tbhorac horaCreo, tbusrm usuarioMod, tbpantm pantallaMod, tbprgm programaMod, tbfechm fechaMod, tbhoram horaMod," +
							  "tbntarjeta numeroTarjeta,tbhashenv hashEnviado,tbtimeenv timeEnviado, " +
							  "tbnumdoc1 numeroDocumento1, tbnumcuota numeroCuota, tbcodcliente codigoCliente, tbidtransactcp idTransaccionCp from transactspbanco where " +
							  "tbntarjeta = ? " +
							  "order by tbfechc desc, tbhorac desc fetch first 1 rows only  " ;
					
			PreparedStatement ps = conn.prepareStatement(strQuery);
			ps.setString(1, strNumeroTarjeta);
			rs = ps.executeQuery();
		
			// Because of the fetch limit, this loop runs zero times or once.
			while(rs.next()) {
				TransactBanco tb = new TransactBanco();				
				
				tb.setNoCaja(rs.getInt("noCaja"));
				tb.setNumeroRecibo(rs.getInt("numeroRecibo"));
				tb.setCodigoRespuesta(rs.getInt("codigoRespuesta"));
				tb.setDescripcionRespuesto(rs.getString("descripcionRespuesto"));
				tb.setCodigoAutorizacion(rs.getString("codigoAutorizacion"));
				tb.setTransactionId(rs.getString("transactionId"));
				tb.setHash(rs.getString("hash"));
				tb.setFlagCodSeguridad(rs.getString("flagCodSeguridad"));
				tb.setFlagDirBanco(rs.getString("flagDirBanco"));					
				tb.setCantidadPuntos(rs.getDouble("cantidadPuntos"));
				tb.setMontoTransaccion(rs.getDouble("montoTransaccion"));
				tb.setOrderId(rs.getString("orderId"));
				tb.setCodigoRespuesta2(rs.getString("codigoRespuesta2"));
				tb.setUserName(rs.getString("userName"));
				tb.setTime(rs.getString("time"));
				tb.setType(rs.getString("type"));
				tb.setEstado(rs.getString("estado"));
				tb.setDispositivoQuiosco(rs.getString("dispositivoQuiosco"));
				tb.setUsuarioCreo(rs.getString("usuarioCreo"));
				tb.setPantallaCreo(rs.getString("pantallaCreo"));
				tb.setProgramaCreo(rs.getString("programaCreo"));
				// The value read here is the text already formatted by VARCHAR_FORMAT in the
				// query.
				tb.setFechaCreo(rs.getString("fechaCreo"));
				tb.setHoraCreo(rs.getString("horaCreo"));
				tb.setUsuarioMod(rs.getString("usuarioMod"));
				tb.setPantallaMod(rs.getString("pantallaMod"));
				tb.setProgramaMod(rs.getString("programaMod"));
				tb.setFechaMod(rs.getString("fechaMod"));
				tb.setHoraMod(rs.getString("horaMod"));
				tb.setNumeroTarjeta(rs.getString("numeroTarjeta"));
				tb.setHashEnviado(rs.getString("hashEnviado"));
				tb.setTimeEnviado(rs.getString("timeEnviado"));
				tb.setNumeroDocumento1(rs.getInt("numeroDocumento1"));
				tb.setNumeroCuota(rs.getString("numeroCuota"));
				tb.setNumeroCliente(rs.getInt("codigoCliente"));
				tb.setIdTransaccionCp(rs.getString("idTransaccionCp"));
				lstTB.add(tb);
			}
			
			return lstTB;
		}catch(Exception e) {
			throw new Exception(e.getMessage());
		}finally {
			try {
				dbC.closedConnection(conn);
			}catch(Exception e) {}		
		}
	}
	
	/**
	 * Sets tbstatus on every row whose tbtransid equals the given id and stamps the modifier user,
	 * screen, program, date and time from AccesoDB2 and DB2's clock. If no row matches, nothing
	 * changes and no error is raised, because the update count is not checked.
	 */
	public void setTransaccionUpdate(AccesoDB2 acceso, String strNoCaja, String strNoRecibo, 
			 						 String strTransactionId, String strEstado) throws Exception {
		DB2Connection	dbC 	= new DB2Connection();
		Connection		conn 	= null;
		try {
			
            // The transaction id and status are required on both branches; register and receipt
            // are checked only on the branch that writes them.
            if(strTransactionId==null) throw new Exception("Es necesario definir transaction id");
            if(strEstado==null) throw new Exception("Es necesario definir estado");
            // Collects bind values in placeholder order, so one loop below can bind whichever
            // statement is chosen.
            List<String> parametros = new ArrayList<String>();
                          
            conn = dbC.openConnection(acceso.getIpServer(), acceso.getSquema(), acceso.getDb2User(), acceso.getDb2Password());
        
            String strQuery = "";
            
            // The test is exact and case-sensitive. With 'A', only status and audit columns change
            // and register and receipt may be null. Any other value, including 'a', takes the
            // second branch, which also overwrites tbnumrec and tbcaid.
            if(strEstado.equals("A")){
                           
             strQuery = "update transactspbanco set"+
            			"    tbstatus = ?, "+
            			"tbusrm = ?, " + 
						"tbpantm = ?, " + 
						"tbprgm = ?, " + 
						"tbfechm = current date, " + 
						"tbhoram = current time " + 
            		  "where tbtransid = ? " ;
             // Five values for the five placeholders: status, user, screen, program, then the
             // transaction id for the WHERE clause.
             parametros.add(String.valueOf(strEstado));
             parametros.add(String.valueOf(acceso.getUsuario()));
             parametros.add(String.valueOf(acceso.getPantalla()));
             parametros.add(String.valueOf(acceso.getPrograma()));
             parametros.add(String.valueOf(strTransactionId));
           }else{
        	   // Both are required here because they are written into tbnumrec and tbcaid on the
        	   // matched rows.
        	   if(strNoCaja==null) throw new Exception("Es necesario definir numero de caja");
        	   if(strNoRecibo==null) throw new Exception("Es necesario definir numero de recibo");
        	   
               strQuery = "update transactspbanco set tbstatus = ?, " +
			               "tbnumrec = ?, "+
			               "tbcaid = ?, "+
						   "tbusrm = ?, " + 
						   "tbpantm = ?, " + 
						   "tbprgm = ?, " + 
						   "tbfechm = current date, " + 
						   "tbhoram = current time " + 
            		  "where tbtransid = ? " ;
               // Seven values in placeholder order: status, receipt, register, user, screen,
               // program, transaction id.
               parametros.add(String.valueOf(strEstado));
               parametros.add(strNoRecibo);
               parametros.add(strNoCaja);
               parametros.add(String.valueOf(acceso.getUsuario()));
               parametros.add(String.valueOf(acceso.getPantalla()));
               parametros.add(String.valueOf(acceso.getPrograma()));
               parametros.add(String.valueOf(strTransactionId));
           }                   
            
            PreparedStatement ps = conn.prepareStatement(strQuery);
            // JDBC positions start at 1, so list index i binds position i + 1. On the 'A' branch,
            // for example, the status goes to 1 and the transaction id to 5.
            for(int i = 0; i < parametros.size(); i++) {
            	ps.setString(i + 1, parametros.get(i));
            }
            // The returned row count is discarded, so callers cannot tell whether any row was
            // updated.
            ps.executeUpdate();
		
		}catch(Exception e) {
			throw new Exception(e.getMessage());
		}finally {
			try {
				dbC.closedConnection(conn);
			}catch(Exception e) {}
		}
	}
	
	/**
	 * Inserts a completed row with status 'I' from a ResultadoECommerce plus the caller's
	 * register, receipt, sent hash and time, document, installment and customer. Creation date and
	 * time come from DB2, and the creator fields come from AccesoDB2.
	 */
	public void setTransaccionInsert(AccesoDB2 acceso, String strNoCaja, String strNoRecibo, String strHashEnv, String strTimeEnv, String strHashRespuesta, String strNumeroDocumento1, String strNumeroCuota, String strCodigoCliente, ResultadoECommerce re) throws Exception {
		DB2Connection	dbC 	= new DB2Connection();
		Connection		conn 	= null;
		try {
			// Register, receipt and the result object are required. Document, installment and
			// customer are not checked and are bound as given.
			if(strNoCaja==null) throw new Exception("Es necesario definir numero de caja");
			if(strNoRecibo==null) throw new Exception("Es necesario definir numero de recibo");			
			if(re==null) throw new Exception("Es necesario definir resultado EC");			
		
			conn = dbC.openConnection(acceso.getIpServer(), acceso.getSquema(), acceso.getDb2User(), acceso.getDb2Password());
		
			// The statement lists 29 columns but has only 26 placeholders, because tbstatus is the
			// literal 'I' and tbfechc and tbhorac come from DB2. As a result, parameter 17 binds
			// tbdispksc, 20 binds tbprgc and 21 binds tbntarjeta, which is the mapping used below.
			String strQuery = "insert into transactspbanco(tbcaid, tbnumrec, tbcodresp, tbdescresp, " + 
							  "tbcodauth, tbtransid, tbhash, tbflgcseg, " + 
							  "tbflgdirb, tbmonto, tbcantpts, tborderid, tbcodresp2, " + 
							  "tbuname, tbtime, tbtype, tbstatus, " + 
							  "tbdispksc, tbusrc, tbpantc, tbprgc, " + 
							  "tbfechc, tbhorac, tbntarjeta,tbhashenv, tbtimeenv, tbnumdoc1, tbnumcuota, tbcodcliente) values(" +
							  "?, ?, ?, ?, "+
							  "?, ?, ?, ?, "+
							  "?, ?, ?, ?, "+
							  "?, ?, ?, ?, "+
							  "'I', ?, ?, ?, "+ 
							  "?, current date, current time, ?,"+ 
							  "?, ?, ?, ?, "+ 
							  " ?) ";
					
			PreparedStatement ps = conn.prepareStatement(strQuery);
			ps.setString(1, strNoCaja);
			ps.setString(2, strNoRecibo);
			// setObject leaves the SQL type to the driver, based on the runtime type of the
			// response code; the amount and points at positions 10 and 11 are bound the same way.
			ps.setObject(3, re.getCodigoRespuesta());
			// The stored description gets a suffix when the expected hash and the result's hash
			// differ after trimming. For example, ' abc' and 'abc' count as equal and leave the
			// description unchanged, while 'abc' and 'abd' append the suffix. Both values must be
			// non-null for trim to run.
			ps.setString(4, re.getDescripcionRespuesta() + (strHashRespuesta.trim().equals(re.getHash().trim())?"":" - Codigo de Hash respuesta no es autentico"));
			ps.setString(5, String.valueOf(re.getCodigoAutorizado()));
			ps.setString(6, String.valueOf(re.getTransactionId()));
			ps.setString(7, String.valueOf(re.getHash()));
			ps.setString(8, String.valueOf(re.getValidacionCodSeguridad()));
			ps.setString(9, String.valueOf(re.getValidacionDirBanco()));
			ps.setObject(10, re.getMontoTransaccion());
			ps.setObject(11, re.getCantidadPuntosDisp());
			ps.setString(12, String.valueOf(re.getOrderId()));
			ps.setString(13, String.valueOf(re.getCodigoRespuesta2()));
			ps.setString(14, String.valueOf(re.getUserName()));
			ps.setString(15, String.valueOf(re.getTime()));
			ps.setString(16, String.valueOf(re.getType()));
			ps.setString(17, String.valueOf(acceso.getDispositivo()));
			ps.setString(18, String.valueOf(acceso.getUsuario()));
			ps.setString(19, String.valueOf(acceso.getPantalla()));
			ps.setString(20, String.valueOf(acceso.getPrograma()));
			ps.setString(21, String.valueOf(re.getNumeroTarjeta()));
			ps.setString(22, String.valueOf(strHashEnv));
			ps.setString(23, String.valueOf(strTimeEnv));
			ps.setString(24, strNumeroDocumento1);
			ps.setString(25, String.valueOf(strNumeroCuota));
			ps.setString(26, strCodigoCliente);
			// A single insert; its update count is not checked.
			ps.executeUpdate();
		
		}catch(Exception e) {
			throw new Exception(e.getMessage());
		}finally {
			try {
				dbC.closedConnection(conn);
			}catch(Exception e) {}
		}
	}
	
	
	/**
	 * Creates a pending row with status 'P' before any bank result exists. The response code is 0,
	 * the description is a fixed text, bank fields are empty strings or 0, and the row carries
	 * tbidtransactcp so it can be found later by customer code plus that id.
	 */
	public void setTransaccionInsertBeginTransact(AccesoDB2 acceso, String strNoCaja, String strNoRecibo, String strHashEnv, String strTimeEnv, String strHashRespuesta, String strNumeroDocumento1, String strNumeroCuota, String strCodigoCliente, String strIdTransaccionCp) throws Exception {
		DB2Connection	dbC 	= new DB2Connection();
		Connection		conn 	= null;
		try {
			// Only register and receipt are checked; the customer code and internal transaction id
			// that later updates search on are bound without a check.
			if(strNoCaja==null) throw new Exception("Es necesario definir numero de caja");
			if(strNoRecibo==null) throw new Exception("Es necesario definir numero de recibo");						
		
			conn = dbC.openConnection(acceso.getIpServer(), acceso.getSquema(), acceso.getDb2User(), acceso.getDb2Password());
		
			// There are 12 placeholders for 30 columns, with literals filling the bank result
			// fields, tbstatus and tbntarjeta. Parameter 3 therefore binds tbdispksc, 7 binds
			// tbhashenv, 11 binds tbcodcliente and 12 binds tbidtransactcp.
			String strQuery = "insert into transactspbanco(tbcaid, tbnumrec, tbcodresp, tbdescresp, " + 
							  "tbcodauth, tbtransid, tbhash, tbflgcseg, " + 
							  "tbflgdirb, tbmonto, tbcantpts, tborderid, tbcodresp2, " + 
							  "tbuname, tbtime, tbtype, tbstatus, " + 
							  "tbdispksc, tbusrc, tbpantc, tbprgc, " + 
							  "tbfechc, tbhorac, tbntarjeta,tbhashenv, tbtimeenv, tbnumdoc1, tbnumcuota, tbcodcliente, tbidtransactcp) values(" +
							  "?, ?, 0, 'Transacción no se ha enviado a banco', " +
							  "'', '', '', '', "+
							  "'', 0, 0, '', "+
							  "'', '', '', '', "+
							  "'P', ?, ?, ?, "+ 
							  "?, current date, current time, '',"+ 
							  "?, ?, ?, ?, "+ 
							  " ?, ?) ";
					
			PreparedStatement ps = conn.prepareStatement(strQuery);
			ps.setString(1, strNoCaja);
			ps.setString(2, strNoRecibo);
			ps.setString(3, String.valueOf(acceso.getDispositivo()));
			ps.setString(4, String.valueOf(acceso.getUsuario()));
			ps.setString(5, String.valueOf(acceso.getPantalla()));
			ps.setString(6, String.valueOf(acceso.getPrograma()));
			ps.setString(7, String.valueOf(strHashEnv));
			ps.setString(8, String.valueOf(strTimeEnv));
			ps.setString(9, strNumeroDocumento1);
			ps.setString(10, String.valueOf(strNumeroCuota));
			ps.setString(11, strCodigoCliente);
			ps.setString(12, String.valueOf(strIdTransaccionCp));
			// Status 'P' keeps this row out of getTransaccionXDocumento1 until a later update sets
			// another status.
			ps.executeUpdate();
		
		}catch(Exception e) {
			throw new Exception(e.getMessage());
		}finally {
			try {
				dbC.closedConnection(conn);
			}catch(Exception e) {}
		}
	}
	
	/**
	 * Completes the row located by customer code and tbidtransactcp: it copies the bank result
	 * fields from the ResultadoECommerce and sets the status to strEstado. It also overwrites
	 * register and receipt and stamps the modifier audit fields, while creation fields stay as
	 * first written.
	 */
	public void setTransaccionUpdateBeginTransact(AccesoDB2 acceso, String strNoCaja, String strNoRecibo, String strHashEnv, String strTimeEnv, String strHashRespuesta, String strCodigoCliente, String strIdTransaccionCp, String strEstado, ResultadoECommerce re) throws Exception {
		DB2Connection	dbC 	= new DB2Connection();
		Connection		conn 	= null;
		try {
			// Customer code, internal id and result object are required. Register and receipt are
			// bound without a check, even though they overwrite tbcaid and tbnumrec.
			if(strCodigoCliente==null) throw new Exception("Es necesario definir numero de codigo de cliente");
			if(strIdTransaccionCp==null) throw new Exception("Es necesario definir numero de id de tranaccion de casapellas");			
			if(re==null) throw new Exception("Es necesario definir resultado EC");			
		
			conn = dbC.openConnection(acceso.getIpServer(), acceso.getSquema(), acceso.getDb2User(), acceso.getDb2Password());
		
			// The statement has 26 placeholders: the first 24 are SET values, and the last two are
			// the WHERE keys, customer code and internal transaction id.
			String strQuery = "update transactspbanco set " + 							  
							  "tbcodresp = ?, tbdescresp = ?, " + 
							  "tbcodauth = ?, tbtransid = ?, tbhash = ?, tbflgcseg = ?, " + 
							  "tbflgdirb = ?, tbmonto = ?, tbcantpts = ?, tborderid = ?, " +
							  "tbcodresp2 = ?, tbuname = ?, tbtime = ?, tbtype = ?, "+							  
							  "tbstatus = ?, tbdispksc = ?, tbusrm = ?, "+ 
							  "tbpantm = ?, tbprgm = ?, tbfechm = current date, "+ 
							  "tbhoram = current time, tbntarjeta = ?, "+ 
							  "tbhashenv = ?, tbtimeenv = ?, tbcaid = ?, "+ 
							   "tbnumrec = ? "+ 
							  "where tbcodcliente = ? and tbidtransactcp = ? ";
					
			PreparedStatement ps = conn.prepareStatement(strQuery);
			ps.setObject(1, re.getCodigoRespuesta());
			// This is the same hash check as in setTransaccionInsert; the suffix is appended only
			// when the trimmed hashes differ, and both must be non-null.
			ps.setString(2, re.getDescripcionRespuesta() + (strHashRespuesta.trim().equals(re.getHash().trim())?"":" - Codigo de Hash respuesta no es autentico"));
			ps.setString(3, String.valueOf(re.getCodigoAutorizado()));
			ps.setString(4, String.valueOf(re.getTransactionId()));
			ps.setString(5, String.valueOf(re.getHash()));
			ps.setString(6, String.valueOf(re.getValidacionCodSeguridad()));
			ps.setString(7, String.valueOf(re.getValidacionDirBanco()));
			ps.setObject(8, re.getMontoTransaccion());
			ps.setObject(9, re.getCantidadPuntosDisp());
			ps.setString(10, String.valueOf(re.getOrderId()));
			ps.setString(11, String.valueOf(re.getCodigoRespuesta2()));
			ps.setString(12, String.valueOf(re.getUserName()));
			ps.setString(13, String.valueOf(re.getTime()));
			ps.setString(14, String.valueOf(re.getType()));
			// The status is the caller's value, so any value other than 'P', combined with
			// tbcodresp 1, makes the row visible to getTransaccionXDocumento1.
			ps.setString(15, String.valueOf(strEstado));
			ps.setString(16, String.valueOf(acceso.getDispositivo()));
			ps.setString(17, String.valueOf(acceso.getUsuario()));
			ps.setString(18, String.valueOf(acceso.getPantalla()));
			ps.setString(19, String.valueOf(acceso.getPrograma()));
			ps.setString(20, String.valueOf(re.getNumeroTarjeta()));
			ps.setString(21, String.valueOf(strHashEnv));
			ps.setString(22, String.valueOf(strTimeEnv));
			// The register and receipt given here replace the ones stored by the pending insert.
			ps.setString(23, strNoCaja);
			ps.setString(24, strNoRecibo);
			// If no row has this customer and internal id pair, the update changes nothing and
			// reports no error.
			ps.setString(25, strCodigoCliente);
			ps.setString(26, String.valueOf(strIdTransaccionCp));
			ps.executeUpdate();
		
		}catch(Exception e) {
			throw new Exception(e.getMessage());
		}finally {
			try {
				dbC.closedConnection(conn);
			}catch(Exception e) {}
		}
	}
	
	/**
	 * Overwrites only the response code, description, second response code and status, plus the
	 * modifier audit fields, on the row found by customer code and tbidtransactcp. Transaction id,
	 * hashes, amounts and card number are left as they were.
	 */
	public void setTransaccionUpdateDescripccioRespuesta(AccesoDB2 acceso, String strCodigoCliente, String strIdTransaccionCP,
			String strCodigoRespuesta, String strCodigoRespuesta2, String strDescripcionRespuesta, String strEstado) throws Exception {
		DB2Connection	dbC 	= new DB2Connection();
		Connection		conn 	= null;
		try {
			
            // Only the internal id and the status are checked; the customer code in the WHERE
            // clause is bound as given.
            if(strIdTransaccionCP==null) throw new Exception("Es necesario definir id de transaccion de casapellas");
            if(strEstado==null) throw new Exception("Es necesario definir estado");
                          
            conn = dbC.openConnection(acceso.getIpServer(), acceso.getSquema(), acceso.getDb2User(), acceso.getDb2Password());
        
            // This statement has nine placeholders: seven SET values, then customer code and
            // internal id for the WHERE clause.
            String strQuery = "update transactspbanco set"+
            		   "    tbcodresp = ?, "+
					   "tbdescresp = ?, " +
					   "tbcodresp2 = ?, " + 
					   "tbstatus = ?, "+
					   "tbusrm = ?, " + 
					   "tbpantm = ?, " + 
					   "tbprgm = ?, " + 
					   "tbfechm = current date, " + 
					   "tbhoram = current time " + 
            		   "where tbcodcliente = ? and tbidtransactcp = ?  " ;
                     
            
            PreparedStatement ps = conn.prepareStatement(strQuery);
            // The response code is bound as text here, while the insert and begin-transaction
            // update bind it with setObject.
            ps.setString(1, strCodigoRespuesta);
            ps.setString(2, String.valueOf(strDescripcionRespuesta));
            ps.setString(3, String.valueOf(strCodigoRespuesta2));
            ps.setString(4, String.valueOf(strEstado));
            ps.setString(5, String.valueOf(acceso.getUsuario()));
            ps.setString(6, String.valueOf(acceso.getPantalla()));
            ps.setString(7, String.valueOf(acceso.getPrograma()));
            ps.setString(8, strCodigoCliente);
            ps.setString(9, String.valueOf(strIdTransaccionCP));
            // The update count is ignored, so callers cannot tell whether a matching row existed.
            ps.executeUpdate();
		
		}catch(Exception e) {
			throw new Exception(e.getMessage());
		}finally {
			try {
				dbC.closedConnection(conn);
			}catch(Exception e) {}
		}
	}

}
