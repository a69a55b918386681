/*
 * Sustituto (stand-in) del servicio PayCom del BAC, que no se puede alcanzar aqui: un servidor HTTP
 * pequeno en esta maquina que contesta las solicitudes auth, sale y void que arma
 * ni.com.casapellas.bac.metodos.MetodosECommerce, trabajando sobre lo que se le envia. La propiedad
 * de sistema paycom.url apunta la libreria a el.
 */
package paycom;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class ServidorPayCom {
	public static final String RUTA = "/PayComBackEndWeb/common/requestPaycomService.go";

	private final HttpServer servidor;
	private final String strUsuario, strKeyId, strKey;
	/** Las autorizaciones aprobadas, por transaction id. */
	private final Map<String, Autorizacion> mapAutorizaciones = new HashMap<String, Autorizacion>();
	private static final AtomicLong alnSecuencia = new AtomicLong(System.currentTimeMillis() % 10000000000L);

	private static class Autorizacion {
		String strTarjeta;
		double dblMonto;
		boolean bVendida, bAnulada;
	}

	/** Inicia el servidor en la interfaz local; con puerto 0 toma uno libre. */
	public ServidorPayCom(int intPuerto, String strUsuario, String strKeyId, String strKey) throws IOException {
		this.strUsuario = strUsuario;
		this.strKeyId = strKeyId;
		this.strKey = strKey;
		servidor = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), intPuerto), 0);
		servidor.createContext(RUTA, this::atender);
		servidor.start();
	}

	/** El esquema y host que se pasan en paycom.url. */
	public String getUrl() {
		return "http://" + servidor.getAddress().getAddress().getHostAddress() + ":" + servidor.getAddress().getPort();
	}

	public void detener() {
		servidor.stop(0);
	}

	private synchronized void atender(HttpExchange he) throws IOException {
		boolean bPost = "POST".equals(he.getRequestMethod());
		byte[] bytRespuesta = bPost ? procesar(leerConsulta(he.getRequestURI().getRawQuery())).getBytes("UTF-8") : new byte[0];
		he.sendResponseHeaders(bPost ? 200 : 405, bytRespuesta.length);
		OutputStream os = he.getResponseBody();
		os.write(bytRespuesta);
		os.close();
	}

	private static Map<String, String> leerConsulta(String strConsulta) {
		Map<String, String> mapValores = new HashMap<String, String>();
		for(String strPar : (strConsulta == null ? "" : strConsulta).split("&")) {
			int intIgual = strPar.indexOf('=');
			if(intIgual > 0) {
				mapValores.put(strPar.substring(0, intIgual), strPar.substring(intIgual + 1));
			}
		}
		return mapValores;
	}

	private String procesar(Map<String, String> mapQ) {
		String strTipo = valor(mapQ, "type");
		String strOrderId = "auth".equals(strTipo) ? valor(mapQ, "orderid") : "";
		String strTime = valor(mapQ, "time");
		String strTarjeta = valor(mapQ, "ccnumber");
		String strTransactionId = "auth".equals(strTipo) ? "" : valor(mapQ, "transactionid");
		double dblMonto;
		try {
			dblMonto = Double.parseDouble(valor(mapQ, "amount"));
		} catch(NumberFormatException e) {
			return responder(3, "Monto no valido", "", strTransactionId, "", strTipo, strOrderId, strTime, 0);
		}
		boolean bAutentico = strUsuario.equals(mapQ.get("username")) && strKeyId.equals(mapQ.get("key_id"))
				&& md5(strOrderId + "|" + valor(mapQ, "amount") + "|" + strTime + "|" + strKey).equals(mapQ.get("hash"));
		if(!bAutentico) {
			return responder(3, "Autenticacion fallida", "", strTransactionId, "", strTipo, strOrderId, strTime, dblMonto);
		}

		String strCvv = mapQ.containsKey("cvv") && !mapQ.get("cvv").isEmpty() ? "M" : "";
		Autorizacion aut = mapAutorizaciones.get(strTransactionId);
		if("auth".equals(strTipo)) {
			if(!esLuhnValido(strTarjeta)) {
				return responder(2, "DECLINE", "", "", strCvv, strTipo, strOrderId, strTime, dblMonto);
			}
			aut = new Autorizacion();
			aut.strTarjeta = strTarjeta;
			aut.dblMonto = dblMonto;
			long lngId = alnSecuencia.incrementAndGet();
			strTransactionId = String.valueOf(lngId);
			mapAutorizaciones.put(strTransactionId, aut);
			return responder(1, "SUCCESS", String.format("%06d", lngId * 7919 % 1000000), strTransactionId, strCvv, strTipo, strOrderId, strTime, dblMonto);
		}
		if("sale".equals(strTipo) && aut != null && aut.strTarjeta.equals(strTarjeta) && !aut.bVendida && !aut.bAnulada && dblMonto <= aut.dblMonto) {
			aut.bVendida = true;
			return responder(1, "SUCCESS", "", strTransactionId, "", strTipo, strOrderId, strTime, dblMonto);
		}
		if("void".equals(strTipo) && aut != null && !aut.bAnulada) {
			aut.bAnulada = true;
			return responder(1, "Transaction Void Successful", "", strTransactionId, "", strTipo, strOrderId, strTime, dblMonto);
		}
		return responder(3, "Transaccion no valida para " + strTipo, "", strTransactionId, "", strTipo, strOrderId, strTime, dblMonto);
	}

	/** La respuesta que lee ResultadoECommerce: un caracter inicial y los pares clave=valor unidos por &. */
	private String responder(int intRespuesta, String strTexto, String strAuthCode, String strTransactionId, String strCvv,
			String strTipo, String strOrderId, String strTime, double dblMonto) {
		String strMonto = String.format(Locale.ROOT, "%.2f", dblMonto);
		String strAvs = "";
		String strHash = md5(strOrderId + "|" + strMonto + "|" + intRespuesta + "|" + strTransactionId + "|" + strAvs + "|" + strCvv + "|" + strTime + "|" + strKey);
		return "?response=" + intRespuesta + "&responsetext=" + strTexto + "&authcode=" + strAuthCode
				+ "&transactionid=" + strTransactionId + "&avsresponse=" + strAvs + "&cvvresponse=" + strCvv
				+ "&orderid=" + strOrderId + "&type=" + strTipo + "&response_code=" + (intRespuesta * 100)
				+ "&username=" + strUsuario + "&time=" + strTime + "&amount=" + strMonto + "&hash=" + strHash;
	}

	private static String valor(Map<String, String> mapQ, String strClave) {
		return mapQ.containsKey(strClave) ? mapQ.get(strClave) : "";
	}

	private static String md5(String strTexto) {
		try {
			return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(strTexto.getBytes("UTF-8"))));
		} catch(Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static boolean esLuhnValido(String strNumero) {
		if(!strNumero.matches("[0-9]{12,19}")) return false;
		int intSuma = 0;
		for(int i = strNumero.length() - 1, intPos = 0; i >= 0; i--, intPos++) {
			int intDigito = (strNumero.charAt(i) - '0') * (intPos % 2 + 1);
			intSuma += intDigito > 9 ? intDigito - 9 : intDigito;
		}
		return intSuma % 10 == 0;
	}

	/** Argumentos: puerto, usuario, key id y key. */
	public static void main(String[] args) throws IOException {
		ServidorPayCom spc = new ServidorPayCom(Integer.parseInt(args[0]), args[1], args[2], args[3]);
		System.out.println("PayCom sustituto en " + spc.getUrl() + RUTA);
	}
}
