/*
 * Builds an HttpURLConnection with a method, Content-Type and Accept headers and one timeout for
 * both connect and read. It also turns a connection into a RestResponse with the status code and
 * the body decoded as UTF-8. A connection from getConexion is meant to be passed to getResultado,
 * which disconnects it.
 */
package ni.com.casapellas.util.net;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Abre conexiones HTTP y lee su respuesta. Un fallo de conexion se lanza al llamador.
 */
public class RestConnection {
	/**
	 * Milliseconds, so 60 seconds each for connecting and for reading.
	 */
	private static final int intTiempoEspera = 60000;

	public HttpURLConnection getConexion(String strUrl, String strContentType, String strAccept, String strMetodo) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(strUrl).openConnection();
		conn.setRequestMethod(strMetodo);
		conn.setRequestProperty("Content-Type", strContentType);
		conn.setRequestProperty("Accept", strAccept);
		conn.setConnectTimeout(intTiempoEspera);
		conn.setReadTimeout(intTiempoEspera);
		return conn;
	}

	public RestResponse getResultado(HttpURLConnection conn) throws Exception {
		try {
			int intCodigo = conn.getResponseCode();
			// Codes of 400 and above are read from the error stream. That stream can be null, and
			// then the body stays "".
			InputStream is = intCodigo >= 400 ? conn.getErrorStream() : conn.getInputStream();
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			if(is != null) {
				byte[] buffer = new byte[4096];
				int intLeidos;
				while((intLeidos = is.read(buffer)) != -1) {
					baos.write(buffer, 0, intLeidos);
				}
				is.close();
			}
			return new RestResponse(intCodigo, new String(baos.toByteArray(), "UTF-8"));
		} finally {
			// Runs even when reading fails, so the connection is not left open.
			conn.disconnect();
		}
	}
}
