/*
 * Turns the text body of a RestResponse into typed fields. The constructor splits the body on '&'
 * into key=value pieces and matches each key against a fixed set of names. It converts amount and
 * purshamount to Double and response to Integer, and stores the other recognised values as text.
 * The card number comes from a separate argument and is never read from the body. The no-argument
 * constructor plus the setters allow building an instance by hand, and hashRespuesta is only ever
 * filled through its setter.
 */
package ni.com.casapellas.db2.pojo;

import ni.com.casapellas.util.net.RestResponse;

public class ResultadoECommerce {
	private Integer 	codigoRespuesta;
	private String 		descripcionRespuesta, 
						codigoAutorizado,
						transactionId,
						hash,
						validacionCodSeguridad,
						validacionDirBanco;
	private Double 		montoTransaccion,cantidadPuntosDisp;
	private String 		orderId,codigoRespuesta2;
	private String		userName;
	private String		time;
	private String		type;
	private String 		numeroTarjeta;
	private String		hashRespuesta;
	

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public ResultadoECommerce() { }
	
	/**
	 * A null response or an empty body is rejected with the same message. Any other body is
	 * parsed, and keys that never appear leave their field null.
	 */
	public ResultadoECommerce(RestResponse rr, String numeroTarjeta) throws Exception  {
		if(rr==null){
			throw new Exception("Respuesta generada por el servicio de BAC no es valida");
		}
		else if (rr.getDataAsString().equals("")){
			throw new Exception("Respuesta generada por el servicio de BAC no es valida");
		}
		
		// Fields whose key is absent from the body stay null. numeroTarjeta is the exception,
		// since it comes from the argument.
		this.codigoRespuesta = null;
		this.descripcionRespuesta = null;
		this.codigoAutorizado = null;
		this.transactionId = null; 
		this.hash = null;
		this.validacionCodSeguridad = null;
		this.validacionDirBanco = null;
		this.montoTransaccion = null;
		this.cantidadPuntosDisp = null;
		this.orderId = null;
		this.codigoRespuesta2 = null;
		this.userName = null;
		this.time = null;
		this.type = null;
		this.numeroTarjeta = numeroTarjeta;
		
		// The first character of the body is dropped before splitting. For example,
		// "&response=1&amount=25.50" becomes the pieces "response=1" and "amount=25.50". A value
		// that itself contains '&' is cut into separate pieces.
		String[] strArray = rr.getDataAsString().substring(1).split("&");
		
		// Each piece is tested against every key with separate ifs; the keys are distinct, so at
		// most one matches, and a key repeated in the body keeps its last value. Each piece must
		// contain '=': without one, indexOf gives -1 and substring(0, -1) throws
		// StringIndexOutOfBoundsException out of the constructor.
		for (int i=0; i<strArray.length; i++) {
			// The key is the text before the first '=', trimmed and compared case-sensitively. The
			// value is everything after that '=' with every '=' removed and no trimming, so
			// "hash=ab==" yields "ab".
			if (strArray[i].substring(0, strArray[i].indexOf("=")).replace("=", "").trim().equals("amount")){
				// An empty amount becomes 0.0 rather than null. Text that is not a number makes
				// Double.valueOf throw NumberFormatException: "amount=25.50" gives 25.5, but
				// "amount=abc" fails.
				this.montoTransaccion = strArray[i].substring(strArray[i].indexOf("=")).replace("=", "").equals("") ?
										0.0 :
										Double.valueOf(strArray[i].substring(strArray[i].indexOf("=")).replace("=", ""));
			}
			
			if (strArray[i].substring(0, strArray[i].indexOf("=")).replace("=", "").trim().equals("purshamount")){
				this.cantidadPuntosDisp = strArray[i].substring(strArray[i].indexOf("=")).replace("=", "").equals("") ?
											0.0 : 
											Double.valueOf(strArray[i].substring(strArray[i].indexOf("=")).replace("=", ""));
			}

			// The numeric response code is kept as an Integer, and an empty value gives 0.
			// Integer.valueOf throws NumberFormatException on decimals or letters. Because keys
			// are compared whole, "response_code" does not land here.
			if (strArray[i].substring(0, strArray[i].indexOf("=")).replace("=", "").trim().equals("response")){
				this.codigoRespuesta = strArray[i].substring(strArray[i].indexOf("=")).replace("=", "").equals("") ?
										0 : 
										Integer.valueOf(strArray[i].substring(strArray[i].indexOf("=")).replace("=", ""));
			}
			
			// response_code is stored as raw text through the setter with no conversion, so an
			// empty value stays "" rather than 0.
			if(strArray[i].substring(0, strArray[i].indexOf("=")).replace("=", "").trim().equals("response_code")){
				this.setCodigoRespuesta2(strArray[i].substring(strArray[i].indexOf("=")).replace("=", ""));
			}
			
			if (strArray[i].substring(0, strArray[i].indexOf("=")).replace("=", "").trim().equals("responsetext")){
				this.descripcionRespuesta = strArray[i].substring(strArray[i].indexOf("=")).replace("=", "");
			}
			
			if (strArray[i].substring(0, strArray[i].indexOf("=")).replace("=", "").trim().equals("authcode")){
				this.codigoAutorizado = strArray[i].substring(strArray[i].indexOf("=")).replace("=", "");
			}
				
			if (strArray[i].substring(0, strArray[i].indexOf("=")).replace("=", "").trim().equals("transactionid")){
				this.transactionId = strArray[i].substring(strArray[i].indexOf("=")).replace("=", "");
			}

			if (strArray[i].substring(0, strArray[i].indexOf("=")).replace("=", "").trim().equals("avsresponse")){
				this.validacionDirBanco = strArray[i].substring(strArray[i].indexOf("=")).replace("=", "");
			}
			
			if (strArray[i].substring(0, strArray[i].indexOf("=")).replace("=", "").trim().equals("cvvresponse")){
				this.validacionCodSeguridad = strArray[i].substring(strArray[i].indexOf("=")).replace("=", "");
			}
			
			if (strArray[i].substring(0, strArray[i].indexOf("=")).replace("=", "").trim().equals("orderid")){
				this.orderId = strArray[i].substring(strArray[i].indexOf("=")).replace("=", "");
			}
			
			if (strArray[i].substring(0, strArray[i].indexOf("=")).replace("=", "").trim().equals("hash")){
				this.hash = strArray[i].substring(strArray[i].indexOf("=")).replace("=", "");
			}

			if (strArray[i].substring(0, strArray[i].indexOf("=")).replace("=", "").trim().equals("time")){
				this.time = strArray[i].substring(strArray[i].indexOf("=")).replace("=", "");
			}
			
			if (strArray[i].substring(0, strArray[i].indexOf("=")).replace("=", "").trim().equals("username")){
				this.userName = strArray[i].substring(strArray[i].indexOf("=")).replace("=", "");
			}
			
			if (strArray[i].substring(0, strArray[i].indexOf("=")).replace("=", "").trim().equals("type")){
				this.type = strArray[i].substring(strArray[i].indexOf("=")).replace("=", "");
			}
		}
	}
	
	public Integer getCodigoRespuesta() {
		return codigoRespuesta;
	}
	public void setCodigoRespuesta(Integer codigoRespuesta) {
		this.codigoRespuesta = codigoRespuesta;
	}
	public String getDescripcionRespuesta() {
		return descripcionRespuesta;
	}
	public void setDescripcionRespuesta(String descripcionRespuesta) {
		this.descripcionRespuesta = descripcionRespuesta;
	}
	public String getCodigoAutorizado() {
		return codigoAutorizado;
	}
	public void setCodigoAutorizado(String codigoAutorizado) {
		this.codigoAutorizado = codigoAutorizado;
	}
	public String getTransactionId() {
		return transactionId;
	}
	public void setTransactionId(String transactionId) {
		this.transactionId = transactionId;
	}
	public String getHash() {
		return hash;
	}
	public void setHash(String hash) {
		this.hash = hash;
	}
	public String getValidacionCodSeguridad() {
		return validacionCodSeguridad;
	}
	public void setValidacionCodSeguridad(String validacionCodSeguridad) {
		this.validacionCodSeguridad = validacionCodSeguridad;
	}
	public String getValidacionDirBanco() {
		return validacionDirBanco;
	}
	public void setValidacionDirBanco(String validacionDirBanco) {
		this.validacionDirBanco = validacionDirBanco;
	}
	public Double getMontoTransaccion() {
		return montoTransaccion;
	}
	public void setMontoTransaccion(Double montoTransaccion) {
		this.montoTransaccion = montoTransaccion;
	}
	public Double getCantidadPuntosDisp() {
		return cantidadPuntosDisp;
	}
	public void setCantidadPuntosDisp(Double cantidadPuntosDisp) {
		this.cantidadPuntosDisp = cantidadPuntosDisp;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	/**
	 * 
	 * @return the type
	 */
	public String getType() {
		return type;
	}

	/**
	 * 
	 * @param type the type to set
	 */
	public void setType(String type) {
		this.type = type;
	}

	public String getCodigoRespuesta2() {
		return codigoRespuesta2;
	}

	public void setCodigoRespuesta2(String codigoRespuesta2) {
		this.codigoRespuesta2 = codigoRespuesta2;
	}

	public String getNumeroTarjeta() {
		return numeroTarjeta;
	}

	public void setNumeroTarjeta(String numeroTarjeta) {
		this.numeroTarjeta = numeroTarjeta;
	}

	public String getHashRespuesta() {
		return hashRespuesta;
	}

	public void setHashRespuesta(String hashRespuesta) {
		this.hashRespuesta = hashRespuesta;
	}
}
