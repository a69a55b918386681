/*
 * Logs outbound HTTP traffic for a terminal and transaction code as rows typed REQUEST, RESPONSE
 * or ERROR. Each row goes into the schema named by AccesoDB2. Every failure, including a failed
 * connection, is printed and swallowed, so logging never propagates an exception to the caller.
 */
package ni.com.casapellas.db2;

import java.sql.Connection;
import java.sql.PreparedStatement;

import ni.com.casapellas.db2.pojo.AccesoDB2;
import ni.com.casapellas.util.net.DB2Connection;

/**
 * Writes a request, response and error audit row to LOG_WS_QUIOSCO. Each call opens its own
 * connection and closes it, whether the insert succeeds or fails.
 */
public class ClsBitacoraSolicitudHttp {
	/**
	 * The schema name is concatenated into the SQL text, while all row values are bound as
	 * parameters. Only this request row fills METODO and URL.
	 */
	public void InsertarSolicitud(AccesoDB2 db2Config, String strTerminalId, String strCodTran, String strMetodo, String strUrl, String strMensaje) {
		try (Connection conn = obtenerConexion(db2Config)) {	
			
			String strQuery = new StringBuilder()
						.append("INSERT INTO ").append(db2Config.getSquema()).append(".LOG_WS_QUIOSCO(TERMINALID, CODTRAN, TIPO, METODO, URL, MENSAJE) ")
						.append("VALUES(?, ?, ?, ?, ?, ?)")
						.toString();
			
			
			
			PreparedStatement insertStatement = conn.prepareStatement(strQuery);
			insertStatement.setString(1, strTerminalId);
			insertStatement.setString(2, strCodTran);
			insertStatement.setString(3,  "REQUEST");
			insertStatement.setString(4, strMetodo);			
			insertStatement.setString(5, strUrl);
			insertStatement.setString(6, strMensaje);
			insertStatement.executeLargeUpdate();
		}catch(Exception e)	{
			e.printStackTrace();
		}
	}
	
	/**
	 * A response row records the HTTP status in CODIGOHTTP. No METODO or URL is written.
	 */
	public void InsertarRespuesta(AccesoDB2 db2Config, String strTerminalId, String strCodTran, Integer intCodigoHttp, String strMensaje) {
		try (Connection conn = obtenerConexion(db2Config)) {	
			
			String strQuery = new StringBuilder()
						.append("INSERT INTO ").append(db2Config.getSquema()).append(".LOG_WS_QUIOSCO(TERMINALID, CODTRAN, TIPO, CODIGOHTTP, MENSAJE) ")
						.append("VALUES(?, ?, ?, ?, ?)")
						.toString();
									
			PreparedStatement insertStatement = conn.prepareStatement(strQuery);
			insertStatement.setString(1, strTerminalId);
			insertStatement.setString(2, strCodTran);
			insertStatement.setString(3,  "RESPONSE");
			// setInt unboxes the Integer, so a null status code throws NullPointerException. That
			// exception is caught below and the row is not written.
			insertStatement.setInt(4, intCodigoHttp);			
			insertStatement.setString(5, strMensaje);
			insertStatement.executeLargeUpdate();
		}catch(Exception e)	{
			e.printStackTrace();
		}
	}
	
	/**
	 * An error row carries only the terminal, the transaction code and the message.
	 */
	public void InsertarError(AccesoDB2 db2Config, String strTerminalId, String strCodTran, String strMensaje) {
		try (Connection conn = obtenerConexion(db2Config)) {	
			
			String strQuery = new StringBuilder()
						.append("INSERT INTO ").append(db2Config.getSquema()).append(".LOG_WS_QUIOSCO(TERMINALID, CODTRAN, TIPO, MENSAJE) ")
						.append("VALUES(?, ?, ?, ?)")
						.toString();
									
			PreparedStatement insertStatement = conn.prepareStatement(strQuery);
			insertStatement.setString(1, strTerminalId);
			insertStatement.setString(2, strCodTran);
			insertStatement.setString(3,  "ERROR");
			insertStatement.setString(4, strMensaje);
			insertStatement.executeLargeUpdate();
		}catch(Exception e)	{
			e.printStackTrace();
		}
	}
	
	/**
	 * A new DB2Connection is built for every call. The try-with-resources in each caller closes
	 * the connection it returns.
	 */
	private Connection obtenerConexion(AccesoDB2 db2Config) throws Exception {
		DB2Connection dbC = new DB2Connection();
		
		return dbC.openConnection(db2Config.getIpServer(), 
								  db2Config.getSquema(), 
								  db2Config.getDb2User(), 
								  db2Config.getDb2Password());
	}
	
}
