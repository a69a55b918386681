/*
 * Holds one bank transaction record as mutable boxed fields with plain getters and setters and no
 * checks, so every field is null until set. Many fields parallel what ResultadoECommerce parses
 * from a response, some under other names (descripcionRespuesto, codigoAutorizacion,
 * flagCodSeguridad, flagDirBanco, cantidadPuntos). Alongside them sit cash-box and receipt
 * numbers, a status, a device, and creation and modification stamps. Nothing in this class copies
 * values between the two types.
 */
package ni.com.casapellas.db2.pojo;

public class TransactBanco {
	
	/**
	 * These are boxed Integers, so unboxing getNoCaja() or getNumeroRecibo() into an int throws
	 * NullPointerException while the field is unset.
	 */
	private Integer	noCaja,
			 		numeroRecibo;
	
	/**
	 * An Integer, like the response code that ResultadoECommerce converts. codigoRespuesta2 below
	 * stays text, matching its raw response_code counterpart.
	 */
	private Integer 	codigoRespuesta;
	/**
	 * flagCodSeguridad and flagDirBanco stand where ResultadoECommerce has validacionCodSeguridad
	 * and validacionDirBanco, so a copy between the classes must map these names by hand.
	 */
	private String 		descripcionRespuesto, 
						codigoAutorizacion,
						transactionId,
						hash,
						flagCodSeguridad,
						flagDirBanco;
	
	/**
	 * Both amounts are Double with no rounding, so a parsed 25.50 is held as the double 25.5, and
	 * an unset amount stays null.
	 */
	private Double 		montoTransaccion;
	private Double		cantidadPuntos;
	private String 		orderId;
	private String		codigoRespuesta2;
	/**
	 * Creation and modification each record a user, screen, program, date and hour, all as free
	 * text with no format enforced. Setting the Mod group leaves the Creo group untouched.
	 */
	private String		userName,
						time,
						type,
						estado,
						dispositivoQuiosco,
						usuarioCreo,
						pantallaCreo,
						programaCreo,
						fechaCreo,
						horaCreo,
						usuarioMod,
						pantallaMod,
						programaMod,
						fechaMod,
						horaMod,
						numeroTarjeta;

	/**
	 * Kept apart from hash and time, so the record can hold two hash and time pairs that differ.
	 */
	private String hashEnviado;
	private String timeEnviado;
	
	/**
	 * The types are mixed: numeroDocumento1 and numeroCliente are Integer, while numeroCuota is a
	 * String, so only numeroCuota keeps leading zeros.
	 */
	private Integer numeroDocumento1;
	private String  numeroCuota;
	private Integer numeroCliente;

	/**
	 * A transaction id kept as text, separate from transactionId above; this class never links the
	 * two.
	 */
	private String idTransaccionCp;

	public Integer getNumeroDocumento1() {
		return numeroDocumento1;
	}

	public void setNumeroDocumento1(Integer numeroDocumento1) {
		this.numeroDocumento1 = numeroDocumento1;
	}

	public String getNumeroCuota() {
		return numeroCuota;
	}

	public void setNumeroCuota(String numeroCuota) {
		this.numeroCuota = numeroCuota;
	}

	public Integer getNumeroCliente() {
		return numeroCliente;
	}

	public void setNumeroCliente(Integer numeroCliente) {
		this.numeroCliente = numeroCliente;
	}

	public String getHashEnviado() {
		return hashEnviado;
	}

	public void setHashEnviado(String hashEnviado) {
		this.hashEnviado = hashEnviado;
	}

	public String getTimeEnviado() {
		return timeEnviado;
	}

	public void setTimeEnviado(String timeEnviado) {
		this.timeEnviado = timeEnviado;
	}

	public Integer getNoCaja() {
		return noCaja;
	}

	public void setNoCaja(Integer noCaja) {
		this.noCaja = noCaja;
	}

	public Integer getNumeroRecibo() {
		return numeroRecibo;
	}

	public void setNumeroRecibo(Integer numeroRecibo) {
		this.numeroRecibo = numeroRecibo;
	}

	public Integer getCodigoRespuesta() {
		return codigoRespuesta;
	}

	public void setCodigoRespuesta(Integer codigoRespuesta) {
		this.codigoRespuesta = codigoRespuesta;
	}

	public String getDescripcionRespuesto() {
		return descripcionRespuesto;
	}

	public void setDescripcionRespuesto(String descripcionRespuesto) {
		this.descripcionRespuesto = descripcionRespuesto;
	}

	public String getCodigoAutorizacion() {
		return codigoAutorizacion;
	}

	public void setCodigoAutorizacion(String codigoAutorizacion) {
		this.codigoAutorizacion = codigoAutorizacion;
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

	public String getFlagCodSeguridad() {
		return flagCodSeguridad;
	}

	public void setFlagCodSeguridad(String flagCodSeguridad) {
		this.flagCodSeguridad = flagCodSeguridad;
	}

	public String getFlagDirBanco() {
		return flagDirBanco;
	}

	public void setFlagDirBanco(String flagDirBanco) {
		this.flagDirBanco = flagDirBanco;
	}

	public Double getMontoTransaccion() {
		return montoTransaccion;
	}

	public void setMontoTransaccion(Double montoTransaccion) {
		this.montoTransaccion = montoTransaccion;
	}

	public Double getCantidadPuntos() {
		return cantidadPuntos;
	}

	public void setCantidadPuntos(Double cantidadPuntos) {
		this.cantidadPuntos = cantidadPuntos;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getCodigoRespuesta2() {
		return codigoRespuesta2;
	}

	public void setCodigoRespuesta2(String codigoRespuesta2) {
		this.codigoRespuesta2 = codigoRespuesta2;
	}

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

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getEstado() {
		return estado;
	}

	public void setEstado(String estado) {
		this.estado = estado;
	}

	public String getDispositivoQuiosco() {
		return dispositivoQuiosco;
	}

	public void setDispositivoQuiosco(String dispositivoQuiosco) {
		this.dispositivoQuiosco = dispositivoQuiosco;
	}

	public String getUsuarioCreo() {
		return usuarioCreo;
	}

	public void setUsuarioCreo(String usuarioCreo) {
		this.usuarioCreo = usuarioCreo;
	}

	public String getPantallaCreo() {
		return pantallaCreo;
	}

	public void setPantallaCreo(String pantallaCreo) {
		this.pantallaCreo = pantallaCreo;
	}

	public String getProgramaCreo() {
		return programaCreo;
	}

	public void setProgramaCreo(String programaCreo) {
		this.programaCreo = programaCreo;
	}

	public String getFechaCreo() {
		return fechaCreo;
	}

	public void setFechaCreo(String fechaCreo) {
		this.fechaCreo = fechaCreo;
	}

	public String getHoraCreo() {
		return horaCreo;
	}

	public void setHoraCreo(String horaCreo) {
		this.horaCreo = horaCreo;
	}

	public String getUsuarioMod() {
		return usuarioMod;
	}

	public void setUsuarioMod(String usuarioMod) {
		this.usuarioMod = usuarioMod;
	}

	public String getPantallaMod() {
		return pantallaMod;
	}

	public void setPantallaMod(String pantallaMod) {
		this.pantallaMod = pantallaMod;
	}

	public String getProgramaMod() {
		return programaMod;
	}

	public void setProgramaMod(String programaMod) {
		this.programaMod = programaMod;
	}

	public String getFechaMod() {
		return fechaMod;
	}

	public void setFechaMod(String fechaMod) {
		this.fechaMod = fechaMod;
	}

	public String getHoraMod() {
		return horaMod;
	}

	public void setHoraMod(String horaMod) {
		this.horaMod = horaMod;
	}

	/**
	 * The card number is stored as given, with no masking or format applied here.
	 */
	public String getNumeroTarjeta() {
		return numeroTarjeta;
	}

	public void setNumeroTarjeta(String numeroTarjeta) {
		this.numeroTarjeta = numeroTarjeta;
	}

	public String getIdTransaccionCp() {
		return idTransaccionCp;
	}

	public void setIdTransaccionCp(String idTransaccionCp) {
		this.idTransaccionCp = idTransaccionCp;
	}
	
}
