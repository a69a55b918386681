/*
 * Runs card payments against a remote payment gateway over HTTP POST. It logs every request,
 * response and error to a DB2 log through ClsBitacoraSolicitudHttp, and keeps the transaction's
 * state through ClsECommerceTransaccion. The two public entry points turn a method code into one
 * of three flows: authorize then convert to a sale, void an earlier transaction, or authorize,
 * convert and void at once. Each gateway call builds its URL from a GMT timestamp, a hash from
 * Utilitarios and parameters read from the database. It sends the call through RestConnection, and
 * the reply is read into a ResultadoECommerce. Card data is replaced by "****" before it reaches
 * the log, and both entry points return the last result they assigned, or null.
 */
package ni.com.casapellas.bac;

import java.net.HttpURLConnection;
import java.util.Locale;

import ni.com.casapellas.bac.metodos.MetodosECommerce;
import ni.com.casapellas.db2.ClsBitacoraSolicitudHttp;
import ni.com.casapellas.db2.ClsConsultarParametros;
import ni.com.casapellas.db2.ClsECommerceTransaccion;
import ni.com.casapellas.db2.pojo.AccesoDB2;
import ni.com.casapellas.db2.pojo.CatalogosParm;
import ni.com.casapellas.db2.pojo.ResultadoECommerce;
import ni.com.casapellas.util.Utilitarios;
import ni.com.casapellas.util.net.RestConnection;
import ni.com.casapellas.util.net.RestResponse;

public class ECommerces {

	/**
	 * procesarPagoBAC and procesarPagoBAC_transaccionCP turn the method string into one of these
	 * values with valueOf and switch on it. IT, AT and VT each have a case. CT has none, so it
	 * reaches the default branch, which throws, and the call returns null.
	 */
	public enum MetodoEC {
		IT, CT, AT, VT
	}
	
	/**
	 * Builds an empty RestResponse and prints its body text. It calls neither the gateway nor the
	 * database.
	 */
	public static void main(String[] args) {
		RestResponse resultado = new RestResponse();
		System.out.println("sequenceSecundaryRouteList => " + resultado.getDataAsString());
	}

	/**
	 * Entry point that writes a new transaction row with setTransaccionInsert, including document
	 * and installment number. The row is updated later by transaction id. A strMetodo that matches
	 * no enum value makes valueOf throw and gives a null result; a null strMetodo does the same.
	 */
	public static ResultadoECommerce procesarPagoBAC(String strMetodo, String strIpServer, String strSquema, String strDb2User, String strDb2Password
			, String strNoCaja, String strNoRecibo, String strDocumento1, String strNumeroCuota, String strCodigoCliente
			, String strNumeroTarjeta, String strFechaVencimiento, String strCodigoSeguridad, String strOrderId, Double dblMonto, String strTerminalId
			, String strTransactionId
			, String strUsuario, String strPantalla, String strPrograma, String strDispositivo){
		
		// Stays null when the failure comes before the first result is parsed. For example, a
		// failed authorization request in IT throws before the assignment.
		ResultadoECommerce rec = null;
		ClsConsultarParametros ccp = new ClsConsultarParametros();
		Utilitarios util = new Utilitarios();
		
		
		// Every exception, including the ones thrown on purpose in AT and the default case, ends
		// in the catch below, which prints it. The caller only gets rec, which is whatever was
		// last assigned, or null if nothing was.
		try{
			// Carries the connection data and the user, screen, program and device values. Every
			// log and transaction call below receives it.
			AccesoDB2 acceso = new AccesoDB2(strIpServer, strSquema, strDb2User, strDb2Password, strUsuario, strPantalla, strPrograma, strDispositivo);
			// The amount is formatted with a point as the decimal separator, whatever the default
			// locale: 100.0 becomes "100.00". The same text is used for the hash, the request URL,
			// and Double.valueOf in the fallback record.
			String strMonto = String.format(Locale.US, "%.2f", Utilitarios.redondearDecimales(dblMonto, 2));
			// The gateway parameters are read before any request. The URLs, the hashes and the
			// fallback user name all depend on them.
			CatalogosParm cp = ccp.getECParametros(acceso);
			RestResponse rr = new RestResponse();
			ClsECommerceTransaccion ect = new ClsECommerceTransaccion();
			
			// The switch only sees the three handled codes or CT; any other text has already
			// thrown here.
			MetodoEC metodo = MetodoEC.valueOf(strMetodo);
		    switch (metodo) {
		        case IT:
		        	//Obtener timestamp
		    		// strTime and strHash are declared in this case but belong to the whole switch
		    		// block. That is why AT and VT assign them without declaring them again. Each
		    		// case sets both before using them.
		    		String strTime = String.valueOf(util.getTimeNowGMT()).trim();
		    		
		        	//SaleAsyncInit
		        	String strHash = util.getHash(strOrderId, strMonto, strTime, cp);
		            // On a request failure this call stores a failure row of its own and then
		            // throws. The catch below receives the exception, so the insert below never
		            // runs for that attempt.
		            rr = solicitarAutorizacionCompra(acceso, strNumeroTarjeta, strFechaVencimiento, strCodigoSeguridad, strOrderId, strMonto, strTerminalId, strTime, strHash, cp, strNoCaja, strNoRecibo, strDocumento1, strNumeroCuota, strCodigoCliente);
		            // The card number is passed along with the reply, so the result object carries
		            // it into the stored row.
		            rec = new ResultadoECommerce(rr, strNumeroTarjeta);
		            
		            //Actualizar hash respuesta, con rawresponse de resultado
		            String strHashRespuesta = util.getHashResultado(rec, cp);
		            // The response hash is computed from the parsed result and set on rec before
		            // the insert. That way the stored row and the returned object hold the same
		            // value.
		            rec.setHashRespuesta(strHashRespuesta);
		            
		            //almacenar resultado proceso
		            ect.setTransaccionInsert(acceso, strNoCaja, strNoRecibo, strHash, strTime, strHashRespuesta, strDocumento1, strNumeroCuota, strCodigoCliente, rec);
		            
		            //convertir autorizacion si fue exitoso el pago
		            if(rec!=null && rec.getCodigoRespuesta()==1){
			    		//ejecutar proceso de conversion de autorizacion
			    		strHash = util.getHash("", strMonto, strTime, cp);
			    		// convertirAutorizacionVenta never throws; on failure it returns the empty
			    		// RestResponse it started with. In that case the ResultadoECommerce below throws
			    		// on the empty body, and no update follows.
			    		rr = convertirAutorizacionVenta(acceso, strNumeroTarjeta, strMonto, rec.getTransactionId(), strTerminalId, strTime, strHash, cp);
			    		
			    		// The sale reply is kept apart from rec. IT therefore returns the
			    		// authorization result even when the conversion succeeds.
			    		ResultadoECommerce recVenta = new ResultadoECommerce(rr, strNumeroTarjeta);
			    		
			    		// Only an approved conversion (code 1) marks the row "T", and the row is
			    		// found by box, receipt and the authorization's transaction id. If the
			    		// conversion is rejected, the row stays as inserted.
			    		if(recVenta.getCodigoRespuesta()==1){
			    			//almacenar los datos de la transaccion relacionada a validar pago con id de la transaccion
				    		ect.setTransaccionUpdate(acceso, strNoCaja, strNoRecibo, rec.getTransactionId(), "T");
			    		}
		            }
		        	break;
		        // Voids a transaction the caller already holds. The hash uses an empty order id,
		        // and no new row is inserted.
		        case AT:
		        	// Both checks throw before any request is sent, so a missing id never reaches
		        	// the gateway and rec stays null.
		        	if(strTransactionId==null)throw new Exception("Transaction Id no puede ser null");
		        	if(strTransactionId.equals(""))throw new Exception("Transaction Id no puede ser vacio");
		        	
		        	// Obtener timestamp
		    		strTime = String.valueOf(util.getTimeNowGMT()).trim();
		    		
		    		//Anular autorizacion de pago
		    		strHash = util.getHash("", strMonto, strTime, cp);
		    		rr = anulacionAutorizacion(acceso, strNumeroTarjeta, strTransactionId, strTerminalId, strTime, strHash, strMonto, cp);
		    		rec = new ResultadoECommerce(rr, strNumeroTarjeta);
		    		
		    		if(rec.getCodigoRespuesta()==1){
		    			// Box and receipt are passed as null, so the "A" update is keyed by the
		    			// transaction id alone.
		    			ect.setTransaccionUpdate(acceso, null, null, strTransactionId, "A");
		    		}else{
		    			// A void that is not approved is thrown. rec already holds the rejected
		    			// result, and that is what the method returns.
		    			throw new Exception("RB - Hubo un error al anular transaccion: " + rec.getDescripcionRespuesta());
		    		}
		    		
		        	break;
		        // Authorizes, converts to a sale and voids that sale at once. The result returned
		        // depends on how far it got: the authorization result if the conversion is
		        // rejected, the void result if the void is approved, and the conversion result if
		        // the void is rejected.
		        case VT:
		        	//Obtener timestamp
		    		strTime = String.valueOf(util.getTimeNowGMT()).trim();
		    		
		        	//SaleAsyncInit
		        	strHash = util.getHash(strOrderId, strMonto, strTime, cp);
		            rr = solicitarAutorizacionCompra(acceso, strNumeroTarjeta, strFechaVencimiento, strCodigoSeguridad, strOrderId, strMonto, strTerminalId, strTime, strHash, cp, strNoCaja, strNoRecibo, strDocumento1, strNumeroCuota, strCodigoCliente);
		            rec = new ResultadoECommerce(rr, strNumeroTarjeta);
		            
		            //Actualizar hash respuesta, con rawresponse de resultado
		            String strHashRespuesta2 = util.getHashResultado(rec, cp);
		            rec.setHashRespuesta(strHashRespuesta2);
		            
		            //almacenar resultado proceso
		            ect.setTransaccionInsert(acceso, strNoCaja, strNoRecibo, strHash, strTime, strHashRespuesta2, strDocumento1, strNumeroCuota, strCodigoCliente, rec);
		            
		            //convertir autorizacion si fue exitoso el pago
		            if(rec!=null && rec.getCodigoRespuesta()==1){
			    		//ejecutar proceso de conversion de autorizacion
			    		strHash = util.getHash("", strMonto, strTime, cp);
			    		rr = convertirAutorizacionVenta(acceso, strNumeroTarjeta, strMonto, rec.getTransactionId(), strTerminalId, strTime, strHash, cp);
			    		
			    		ResultadoECommerce recVenta = new ResultadoECommerce(rr, strNumeroTarjeta);
			    		
			    		if(recVenta.getCodigoRespuesta()==1){
			    			//almacenar los datos de la transaccion relacionada a validar pago con id de la transaccion
				    		ect.setTransaccionUpdate(acceso, strNoCaja, strNoRecibo, rec.getTransactionId(), "T");
				    		
				    		//anular la venta recien convertida
				    		strHash = util.getHash("", strMonto, strTime, cp);
				    		// The void reuses strTime from the authorization instead of reading
				    		// the clock again. Its hash comes from the same empty order id, amount
				    		// and time.
				    		rr = anulacionAutorizacion(acceso, strNumeroTarjeta, rec.getTransactionId(), strTerminalId, strTime, strHash, strMonto, cp);
				    		// From here rec holds the void reply. The update below therefore takes
				    		// the transaction id from that reply, not from the authorization.
				    		rec = new ResultadoECommerce(rr, strNumeroTarjeta);
				    		
				    		if(rec.getCodigoRespuesta()==1){
				    			ect.setTransaccionUpdate(acceso, null, null, rec.getTransactionId(), "A");
				    		}else{
				    			// A rejected void is not thrown here as it is in AT. The caller
				    			// gets the approved conversion result and no "A" update is made.
				    			rec = recVenta;
				    		}
			    		}
		            }
		            break;
				// No handled code reaches this; only CT does.
				default:
					throw new Exception("El metodo definido no es valido");
		    }
		}catch(Exception e){
			// The error is only printed. The caller has to tell failure apart by a null or
			// unapproved result.
			e.printStackTrace();
		} 
		
		return rec;
	}
	
	/**
	 * Same three flows as procesarPagoBAC, but tied to an existing row named by
	 * strIdTransaccionCP. The authorization result is written with
	 * setTransaccionUpdateBeginTransact and status "I" instead of an insert, and no document or
	 * installment values are taken.
	 */
	public static ResultadoECommerce procesarPagoBAC_transaccionCP (String strMetodo, String strIpServer, String strSquema, String strDb2User, String strDb2Password
			, String strNoCaja, String strNoRecibo, String strIdTransaccionCP, String strCodigoCliente
			, String strNumeroTarjeta, String strFechaVencimiento, String strCodigoSeguridad, String strOrderId, Double dblMonto, String strTerminalId
			, String strTransactionId
			,String strUsuario, String strPantalla, String strPrograma, String strDispositivo){
		
		ResultadoECommerce rec = null;
		ClsConsultarParametros ccp = new ClsConsultarParametros();
		Utilitarios util = new Utilitarios();
		
		try {
			
			AccesoDB2 acceso = new AccesoDB2(strIpServer, strSquema, strDb2User, strDb2Password, strUsuario, strPantalla, strPrograma, strDispositivo);
			String strMonto = String.format(Locale.US, "%.2f", Utilitarios.redondearDecimales(dblMonto, 2));
			CatalogosParm cp = ccp.getECParametros(acceso);
			RestResponse rr = new RestResponse();
			ClsECommerceTransaccion ect = new ClsECommerceTransaccion();
			
			MetodoEC metodo = MetodoEC.valueOf(strMetodo);
			switch (metodo) {
			case IT:
				//Obtener timestamp
	    		String strTime = String.valueOf(util.getTimeNowGMT()).trim();
	    		
	    		//SaleAsyncInit
	        	String strHash = util.getHash(strOrderId, strMonto, strTime, cp);
	            // Passes 14 arguments, so Java picks the overload that takes strIdTransaccionCP.
	            // The procesarPagoBAC calls pass 15 and pick the one that inserts.
	            rr = solicitarAutorizacionCompra(acceso, strNumeroTarjeta, strFechaVencimiento, strCodigoSeguridad, strOrderId, strMonto, strTerminalId, strTime, strHash, cp, strNoCaja, strNoRecibo, strCodigoCliente, strIdTransaccionCP);
	            rec = new ResultadoECommerce(rr, strNumeroTarjeta);
	            
	            //Actualizar hash respuesta, con rawresponse de resultado
	            String strHashRespuesta = util.getHashResultado(rec, cp);
	            rec.setHashRespuesta(strHashRespuesta);
	            
	          //almacenar resultado proceso
	            ect.setTransaccionUpdateBeginTransact(acceso, strNoCaja, strNoRecibo, strHash, strTime, strHashRespuesta, strCodigoCliente, strIdTransaccionCP, "I", rec);
	        
	            // The conversion and its "T" update follow the same rule as in procesarPagoBAC.
	            // The returned rec stays the authorization result.
	            if(rec!=null && rec.getCodigoRespuesta()==1){
			    		//ejecutar proceso de conversion de autorizacion
			    		strHash = util.getHash("", strMonto, strTime, cp);
			    		rr = convertirAutorizacionVenta(acceso, strNumeroTarjeta, strMonto, rec.getTransactionId(), strTerminalId, strTime, strHash, cp);
			    		
			    		ResultadoECommerce recVenta = new ResultadoECommerce(rr, strNumeroTarjeta);
			    		
			    		if(recVenta.getCodigoRespuesta()==1){
			    			//almacenar los datos de la transaccion relacionada a validar pago con id de la transaccion
				    		ect.setTransaccionUpdate(acceso, strNoCaja, strNoRecibo, rec.getTransactionId(), "T");
			    		}
		            }
	            
	            break;
	        case AT:
	        	if(strTransactionId==null)throw new Exception("Transaction Id no puede ser null");
	        	if(strTransactionId.equals(""))throw new Exception("Transaction Id no puede ser vacio");
	        	
	        	// Obtener timestamp
	    		strTime = String.valueOf(util.getTimeNowGMT()).trim();
	    		
	    		//Anular autorizacion de pago
	    		strHash = util.getHash("", strMonto, strTime, cp);
	    		rr = anulacionAutorizacion(acceso, strNumeroTarjeta, strTransactionId, strTerminalId, strTime, strHash, strMonto, cp);
	    		// A rejected void throws just below. rec already holds that rejected result, and
	    		// it is what the method returns.
	    		rec = new ResultadoECommerce(rr, strNumeroTarjeta);
	    		
	    		if(rec.getCodigoRespuesta()==1){
	    			ect.setTransaccionUpdate(acceso, null, null, strTransactionId, "A");
	    		}else{
	    			throw new Exception("RB - Hubo un error al anular transaccion: " + rec.getDescripcionRespuesta());
	    		}
	    		
	        	break;
	        case VT:
	        	//Obtener timestamp
	    		strTime = String.valueOf(util.getTimeNowGMT()).trim();
	    		
	        	//SaleAsyncInit
	        	strHash = util.getHash(strOrderId, strMonto, strTime, cp);
	            rr = solicitarAutorizacionCompra(acceso, strNumeroTarjeta, strFechaVencimiento, strCodigoSeguridad, strOrderId, strMonto, strTerminalId, strTime, strHash, cp, strNoCaja, strNoRecibo, strCodigoCliente, strIdTransaccionCP);
	            rec = new ResultadoECommerce(rr, strNumeroTarjeta);
	            
	            //Actualizar hash respuesta, con rawresponse de resultado
	            String strHashRespuesta2 = util.getHashResultado(rec, cp);
	            rec.setHashRespuesta(strHashRespuesta2);
	            
	            //almacenar resultado proceso
	            ect.setTransaccionUpdateBeginTransact(acceso, strNoCaja, strNoRecibo, strHash, strTime, strHashRespuesta2, strCodigoCliente, strIdTransaccionCP, "I", rec);
	            
	            //convertir autorizacion si fue exitoso el pago
	            if(rec!=null && rec.getCodigoRespuesta()==1){
			    		//ejecutar proceso de conversion de autorizacion
			    		strHash = util.getHash("", strMonto, strTime, cp);
			    		rr = convertirAutorizacionVenta(acceso, strNumeroTarjeta, strMonto, rec.getTransactionId(), strTerminalId, strTime, strHash, cp);
			    		
			    		ResultadoECommerce recVenta = new ResultadoECommerce(rr, strNumeroTarjeta);
			    		
			    		if(recVenta.getCodigoRespuesta()==1){
			    			//almacenar los datos de la transaccion relacionada a validar pago con id de la transaccion
				    		ect.setTransaccionUpdate(acceso, strNoCaja, strNoRecibo, rec.getTransactionId(), "T");
				    		
				    		strHash = util.getHash("", strMonto, strTime, cp);
				    		
				            // As in procesarPagoBAC, the void reuses the authorization's
				            // timestamp, and rec is replaced by the void reply.
				            rr = anulacionAutorizacion(acceso, strNumeroTarjeta, rec.getTransactionId(), strTerminalId, strTime, strHash, strMonto, cp);
				            rec = new ResultadoECommerce(rr, strNumeroTarjeta);
				            
				            if(rec.getCodigoRespuesta()==1){
				    			ect.setTransaccionUpdate(acceso, null, null, rec.getTransactionId(), "A");
				    		}else{
				    			rec = recVenta;
				    			// This break leaves the switch at the same point the break after
				    			// the block would reach. It only makes the exit explicit for the
				    			// rejected void.
				    			break;
				    		}
				            
			    		}
		            }
				break;
	        default:
				throw new Exception("El metodo definido no es valido");
			}
		} catch(Exception e){
			e.printStackTrace();
		}
		
		return rec;
	}
	
	/**
	 * Sends the authorization request, with the full card data in the URL that getAuthURL builds.
	 * The request and response are logged under terminal id and order id. On any exception it logs
	 * the masked message, stores a failure row by insert, and throws a new Exception carrying only
	 * the message.
	 */
	private static RestResponse solicitarAutorizacionCompra(AccesoDB2 acceso, String strNumeroTarjeta, String strFechaVencimiento, String strCodigoSeguridad, String strOrderId, String strMonto, String strTerminalId, String strTime, String strHash, CatalogosParm cp, String strCaja, String strRecibo, String strDocumento1, String strNumeroCuota, String strCodigoCliente)
		throws Exception{
		
		RestResponse resultado = new RestResponse();
		ClsBitacoraSolicitudHttp logHttp = new ClsBitacoraSolicitudHttp();
		
		try{
			MetodosECommerce mec = new MetodosECommerce();
			String strURL = mec.getAuthURL(strTime, strHash, strNumeroTarjeta, strFechaVencimiento, strCodigoSeguridad, strMonto, strOrderId, strTerminalId, cp);
			// The request is logged before it is sent, so a call that hangs or fails still leaves
			// a row. Card number, expiry and security code are masked in the logged URL.
			logHttp.InsertarSolicitud(acceso, strTerminalId, strOrderId, "POST", enmascararDatosTarjeta(strURL, strNumeroTarjeta, strFechaVencimiento, strCodigoSeguridad), "");
			
			RestConnection rc = new RestConnection();
			// The request is a POST with JSON content and accept types. The payment data travels
			// in the URL built above.
			HttpURLConnection conn = rc.getConexion(strURL, "application/json", "application/json", "POST");
			resultado = rc.getResultado(conn);
			// The status code and body are logged before returning, under the same terminal and
			// order keys as the request.
			logHttp.InsertarRespuesta(acceso, strTerminalId, strOrderId, resultado.getResponseCode(), resultado.getDataAsString());
			
			return resultado;
		}catch(Exception e){
			try{
				// A socket error message can contain the URL, so it is masked with the same three
				// card values.
				logHttp.InsertarError(acceso, strTerminalId, strOrderId, enmascararDatosTarjeta(e.getMessage(), strNumeroTarjeta, strFechaVencimiento, strCodigoSeguridad));
				ClsECommerceTransaccion ect = new ClsECommerceTransaccion();
				ResultadoECommerce rec = new ResultadoECommerce();
				rec.setCantidadPuntosDisp(0.00);
				// A message that reads exactly "connect timed out" after trimming, as a connect
				// timeout from HttpURLConnection does, is replaced by the fixed Spanish text. Any
				// other message is stored as it is.
				rec.setDescripcionRespuesta(e.getMessage().trim().equals("connect timed out")?"Servidor Comercio Norte cancelo transacción por tiempo de espera mayor a 60 segundos":e.getMessage());
				rec.setCodigoAutorizado("");
				rec.setCodigoRespuesta2("409911");
				// Code 4 together with secondary code "409911" marks the stored row as failed
				// locally. It is never 1, so nothing reading that row treats it as approved.
				rec.setCodigoRespuesta(4);
				rec.setHash("");
				rec.setHashRespuesta("");
				// strMonto comes from String.format with a point as the separator, so Double.valueOf
				// accepts it.
				rec.setMontoTransaccion(Double.valueOf(strMonto));
				rec.setNumeroTarjeta(strNumeroTarjeta);
				rec.setOrderId(strOrderId);
				rec.setTime(strTime);
				rec.setTransactionId("");
				rec.setType("Auth");
				rec.setUserName(cp.getEcUserName());
				rec.setValidacionCodSeguridad("");
				rec.setValidacionDirBanco("");
				// The response hash is stored empty, since no reply was received to hash.
				ect.setTransaccionInsert(acceso, strCaja, strRecibo, strHash, strTime, "", strDocumento1, strNumeroCuota, strCodigoCliente, rec);
			}catch(Exception ex){}
			e.printStackTrace();
			// Only the message is kept; the original exception type and stack are printed above,
			// not passed on.
			throw new Exception(e.getMessage());
		}
	}
	
/**
 * Same request and fallback as the overload above, except that the failure row is written with
 * setTransaccionUpdateBeginTransact and status "I" against strIdTransaccionCP. It does not do an
 * insert.
 */
private static RestResponse solicitarAutorizacionCompra(AccesoDB2 acceso, String strNumeroTarjeta, String strFechaVencimiento, String strCodigoSeguridad, String strOrderId, String strMonto, String strTerminalId, String strTime, String strHash, CatalogosParm cp, String strCaja, String strRecibo, String strCodigoCliente, String strIdTransaccionCP)
		throws Exception{
		
		RestResponse resultado = new RestResponse();
		ClsBitacoraSolicitudHttp logHttp = new ClsBitacoraSolicitudHttp();
		
		try{
			MetodosECommerce mec = new MetodosECommerce();
			String strURL = mec.getAuthURL(strTime, strHash, strNumeroTarjeta, strFechaVencimiento, strCodigoSeguridad, strMonto, strOrderId, strTerminalId, cp);
			logHttp.InsertarSolicitud(acceso, strTerminalId, strOrderId, "POST", enmascararDatosTarjeta(strURL, strNumeroTarjeta, strFechaVencimiento, strCodigoSeguridad), "");
			
			RestConnection rc = new RestConnection();
			HttpURLConnection conn = rc.getConexion(strURL, "application/json", "application/json", "POST");
			resultado = rc.getResultado(conn);
			logHttp.InsertarRespuesta(acceso, strTerminalId, strOrderId, resultado.getResponseCode(), resultado.getDataAsString());
			
			return resultado;
		}catch(Exception e){
			try{
				logHttp.InsertarError(acceso, strTerminalId, strOrderId, enmascararDatosTarjeta(e.getMessage(), strNumeroTarjeta, strFechaVencimiento, strCodigoSeguridad));
				ClsECommerceTransaccion ect = new ClsECommerceTransaccion();
				ResultadoECommerce rec = new ResultadoECommerce();
				rec.setCantidadPuntosDisp(0.0);
				rec.setDescripcionRespuesta(e.getMessage().trim().equals("connect timed out")?"Servidor Comercio Norte cancelo transacción por tiempo de espera mayor a 60 segundos":e.getMessage());
				rec.setCodigoAutorizado("");
				rec.setCodigoRespuesta2("409911");
				rec.setCodigoRespuesta(4);
				rec.setHash("");
				rec.setHashRespuesta("");
				rec.setMontoTransaccion(Double.valueOf(strMonto));
				rec.setNumeroTarjeta(strNumeroTarjeta);
				rec.setOrderId(strOrderId);
				rec.setTime(strTime);
				rec.setTransactionId("");
				rec.setType("Auth");
				rec.setUserName(cp.getEcUserName());
				rec.setValidacionCodSeguridad("");
				rec.setValidacionDirBanco("");
				ect.setTransaccionUpdateBeginTransact(acceso, strCaja, strRecibo, strHash, strTime, "", strCodigoCliente, strIdTransaccionCP, "I", rec);
			}catch(Exception ex){}
			e.printStackTrace();
			throw new Exception(e.getMessage());
		}
	}
	
	
	/**
	 * Posts the sale conversion for an authorized transaction and logs it under the transaction id
	 * instead of an order id. If the call fails, the method returns the empty RestResponse it
	 * started with instead of throwing, so callers judge the outcome by the parsed response code.
	 */
	public static RestResponse convertirAutorizacionVenta(AccesoDB2 acceso, String strNumeroTarjeta, String strMonto, String strTransactionId, String strTerminalId, String strTime, String strHash, CatalogosParm cp){
		
		RestResponse resultado = new RestResponse();
		ClsBitacoraSolicitudHttp logHttp = new ClsBitacoraSolicitudHttp();
		
		try{
			MetodosECommerce mec = new MetodosECommerce();
			String strURL = mec.getSaleURL(strTime, strHash, strNumeroTarjeta, strMonto, strTransactionId, strTerminalId, cp);
			// Only the card number is masked, since expiry and security code are not inputs to
			// this URL.
			logHttp.InsertarSolicitud(acceso, strTerminalId, strTransactionId, "POST", enmascararDatosTarjeta(strURL, strNumeroTarjeta), "");
			
			RestConnection rc = new RestConnection();
			HttpURLConnection conn = rc.getConexion(strURL, "application/json", "application/json", "POST");
			resultado = rc.getResultado(conn);
			logHttp.InsertarRespuesta(acceso, strTerminalId, strTransactionId, resultado.getResponseCode(), resultado.getDataAsString());
		}catch(Exception e){
			// The exception message can echo the URL, so the card number is masked here too.
			logHttp.InsertarError(acceso, strTerminalId, strTransactionId, enmascararDatosTarjeta(e.getMessage(), strNumeroTarjeta));
			e.printStackTrace();
		}
		
		return resultado;
	}
	
	/**
	 * Posts a void for the given transaction id and amount, with the same logging and error
	 * handling as convertirAutorizacionVenta. Errors are logged and printed, and the initial empty
	 * RestResponse is returned.
	 */
	private static RestResponse anulacionAutorizacion(AccesoDB2 acceso, String strNumeroTarjeta, String strTransactionId, String strTerminalId, String strTime, String strHash, String strMonto, CatalogosParm cp){
		
		RestResponse resultado = new RestResponse();
		ClsBitacoraSolicitudHttp logHttp = new ClsBitacoraSolicitudHttp();
		
		try{
			MetodosECommerce mec = new MetodosECommerce();
			String strURL = mec.getVoidURL(strTime, strHash, strNumeroTarjeta, strTransactionId, strTerminalId, strMonto, cp);
			logHttp.InsertarSolicitud(acceso, strTerminalId, strTransactionId, "POST", enmascararDatosTarjeta(strURL, strNumeroTarjeta), "");
			
			RestConnection rc = new RestConnection();
			HttpURLConnection conn = rc.getConexion(strURL, "application/json", "application/json", "POST");
			resultado = rc.getResultado(conn);
			logHttp.InsertarRespuesta(acceso, strTerminalId, strTransactionId, resultado.getResponseCode(), resultado.getDataAsString());
		}catch(Exception e){
			// The error is logged under the transaction id, so it sits next to that transaction's
			// request row.
			logHttp.InsertarError(acceso, strTerminalId, strTransactionId, enmascararDatosTarjeta(e.getMessage(), strNumeroTarjeta));
			e.printStackTrace();
		}
		
		return resultado;
	}
	
	/**
	 * Replaces every occurrence of each non-blank value, trimmed, with "****", working through the
	 * values in the order given. For example, text "n=4000111122223333&c=123&m=123.00" with the
	 * values card number and "123" becomes "n=****&c=****&m=****.00". Any other text equal to a
	 * value is masked too.
	 */
	private static String enmascararDatosTarjeta(String strTexto, String... valores){
		// A null message stays null instead of throwing, so the log call still gets a value.
		if(strTexto == null) return null;
		String strResultado = strTexto;
		for(String valor : valores){
			if(valor != null && !valor.trim().equals("")){
				strResultado = strResultado.replace(valor.trim(), "****");
			}
		}
		return strResultado;
	}
	
}
