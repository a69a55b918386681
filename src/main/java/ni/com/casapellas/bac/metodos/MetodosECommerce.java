/*
 * Builds the request URLs for the Paycom auth, sale and void services by filling @-tokens in fixed
 * templates. Each builder first rejects any null argument with an Exception that names it. It then
 * replaces tokens one at a time with trimmed argument values, and with the user name and key id
 * taken untrimmed from CatalogosParm. Values are inserted without URL encoding, so callers must
 * pass text that is already valid inside a query string.
 */
package ni.com.casapellas.bac.metodos;

import ni.com.casapellas.db2.pojo.CatalogosParm;

public class MetodosECommerce {		
	/**
	 * Placeholders are matched by plain substring replace. A new placeholder must not contain
	 * another one as a prefix, and a substituted value that contains an @-token would itself be
	 * replaced by a later step.
	 * The scheme and host come from the system property paycom.url.
	 */
	private String ecServidor = System.getProperty("paycom.url", "https://paycom.credomatic.com");
	/**
	 * Field initializers run in declaration order, so ecServidor must stay declared above the
	 * three templates. Otherwise they would concatenate null. The property is read once for each
	 * new instance.
	 */
	private String ecAuth = ecServidor + "/PayComBackEndWeb/common/requestPaycomService.go?username=@Usuario&type=auth&key_id=@KeyId&hash=@Hash&time=@TimeGMT&amount=@Monto&orderid=@OrderId&processor_id=@TerminalId&ccnumber=@NoTarjeta&ccexp=@FechaVenc&cvv=@CodSeguridad";
	private String ecSale = ecServidor + "/PayComBackEndWeb/common/requestPaycomService.go?username=@Usuario&type=sale&key_id=@KeyId&hash=@Hash&time=@TimeGMT&transactionid=@TransactionId&processor_id=@TerminalId&ccnumber=@NoTarjeta&amount=@Monto";		
	private String ecVoid = ecServidor + "/PayComBackEndWeb/common/requestPaycomService.go?username=@Usuario&type=void&key_id=@KeyId&hash=@Hash&time=@TimeGMT&transactionid=@TransactionId&processor_id=@TerminalId&ccnumber=@NoTarjeta&amount=@Monto";

	/**
	 * The CatalogosParm values themselves are not null-checked. If getEcUserName or getEcKeyId
	 * returns null, String.replace throws NullPointerException.
	 */
	public String getAuthURL (String strTimes, String strHash, String strNumeroTarjeta, String strFechaVencimiento, 
							  String strCodigoSeguridad, String strMonto,String strOrderId, String strTerminalId, CatalogosParm cp)  throws Exception {			
		if(strTimes == null) {
			throw new Exception("Error validacion, time es null");
		}
	
		if(strHash == null) {
			throw new Exception("Error validacion, hash es null");
		}
				
		if(strNumeroTarjeta == null) {
			throw new Exception("Error validacion, numero tarjeta es null");
		}
	
		if(strFechaVencimiento == null) {
			throw new Exception("Error validacion, fecha vencimiento es null");
		}
		
		if(strCodigoSeguridad == null) {
			throw new Exception("Error validacion, codigo seguridad es null");
		}
		
		if(strMonto == null) {
			throw new Exception("Error validacion, monto es null");
		}
		
		if(strOrderId == null) {
			throw new Exception("Error validacion, order id es null");
		}
		
		if(strTerminalId == null) {
			throw new Exception("Error validacion, terminal id es null");
		}
		
		if(cp == null) {
			throw new Exception("Error validacion, parametros catalogos es null");
		}
		
		// The replace calls work on a local copy, so the ecAuth template stays unchanged for later
		// calls on the same instance.
		String strAuth = ecAuth;
		
		strAuth = strAuth.replace("@Usuario", cp.getEcUserName());
		strAuth = strAuth.replace("@KeyId", cp.getEcKeyId());
		strAuth = strAuth.replace("@Hash", strHash.trim());
		strAuth = strAuth.replace("@TimeGMT", strTimes.trim());
		// For example, a strMonto of " 10.00 " is trimmed, turning amount=@Monto into
		// amount=10.00.
		strAuth = strAuth.replace("@Monto"	, strMonto.trim());
		strAuth = strAuth.replace("@OrderId", strOrderId.trim());		
		strAuth = strAuth.replace("@TerminalId", strTerminalId.trim());
		strAuth = strAuth.replace("@FechaVenc", strFechaVencimiento.trim());
		strAuth = strAuth.replace("@CodSeguridad", strCodigoSeguridad.trim());		
		strAuth = strAuth.replace("@NoTarjeta", strNumeroTarjeta.trim());
					
		return strAuth;
	}

	/**
	 * The sale URL references an earlier transaction by transactionid and sends no expiration date
	 * or security code. Its null checks therefore cover only the seven arguments that it
	 * substitutes.
	 */
	public String getSaleURL (String strTimes, String strHash, String strNumeroTarjeta, String strMonto,
								String strTransactionId, String strTerminalId, CatalogosParm cp )  throws Exception {			
		if(strTimes == null) {
			throw new Exception("Error validacion, time es null");
		}
	
		if(strHash == null) {
			throw new Exception("Error validacion, hash es null");
		}
			
		if(strNumeroTarjeta == null) {
			throw new Exception("Error validacion, numero tarjeta es null");
		}
		
		if(strMonto == null) {
			throw new Exception("Error validacion, monto es null");
		}
	
		if(strTransactionId == null) {
			throw new Exception("Error validacion, transaccion id id es null");
		}
		
		if(strTerminalId == null) {
			throw new Exception("Error validacion, terminal id es null");
		}
			
		if(cp == null) {
			throw new Exception("Error validacion, parametros catalogos es null");
		}

		// Each call starts from the unfilled ecSale template, so results of earlier calls never
		// leak into this one.
		String strSale = ecSale;

		strSale = strSale.replace("@Usuario", cp.getEcUserName());
		strSale = strSale.replace("@KeyId", cp.getEcKeyId());
		strSale = strSale.replace("@Hash", strHash.trim());
		strSale = strSale.replace("@TimeGMT", strTimes.trim());
		strSale = strSale.replace("@Monto"	, strMonto.trim());				
		strSale = strSale.replace("@TransactionId", strTransactionId.trim());
		strSale = strSale.replace("@TerminalId", strTerminalId.trim());			
		strSale = strSale.replace("@NoTarjeta", strNumeroTarjeta.trim());
					
		return strSale;
	}
	
	/**
	 * The parameter order differs from getSaleURL: here the amount comes after the terminal id. A
	 * positional call copied from the sale builder would swap these values.
	 */
	public String getVoidURL (String strTimes, String strHash, String strNumeroTarjeta,			
			String strTransactionId, String strTerminalId,String strMonto, CatalogosParm cp )  throws Exception {			
		if(strTimes == null) {
			throw new Exception("Error validacion, time es null");
		}
	
		if(strHash == null) {
			throw new Exception("Error validacion, hash es null");
		}
			
		if(strNumeroTarjeta == null) {
			throw new Exception("Error validacion, numero tarjeta es null");
		}
		
	
		if(strTransactionId == null) {
			throw new Exception("Error validacion, transaccion id id es null");
		}
			
		if(strTerminalId == null) {
			throw new Exception("Error validacion, terminal id es null");
		}
		
		if(strMonto == null) {
			throw new Exception("Error validacion, Monto id es null");
		}
		
		if(cp == null) {
			throw new Exception("Error validacion, parametros catalogos es null");
		}

		String strVoid = ecVoid;

		strVoid = strVoid.replace("@Usuario", cp.getEcUserName());
		strVoid = strVoid.replace("@KeyId", cp.getEcKeyId());
		strVoid = strVoid.replace("@Hash", strHash.trim());
		strVoid = strVoid.replace("@TimeGMT", strTimes.trim());
		strVoid = strVoid.replace("@TransactionId", strTransactionId.trim());
		strVoid = strVoid.replace("@TerminalId", strTerminalId.trim());			
		strVoid = strVoid.replace("@NoTarjeta", strNumeroTarjeta.trim());
		// @Monto is replaced last here, while the other builders replace it earlier.
		strVoid = strVoid.replace("@Monto", strMonto.trim());
			
		return strVoid;
	}	
		
}
