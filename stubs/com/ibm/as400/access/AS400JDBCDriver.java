/*
 * Sustituto (stand-in) del driver JDBC de DB2 for i, que no se puede tener aqui junto con su
 * servidor. Acepta las URL jdbc:as400:<servidor>/<esquema>;... y las pasa a una base de datos H2
 * en memoria, en modo DB2: una por servidor, que dura lo que dura la JVM. El esquema se crea al
 * primer uso con las tablas de src/main/resources/db2/esquema.sql y es el de la conexion.
 */
package com.ibm.as400.access;

import java.io.InputStream;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Properties;
import java.util.Scanner;
import java.util.logging.Logger;

public class AS400JDBCDriver implements Driver {
	private static final String PREFIJO = "jdbc:as400:";

	static {
		try {
			DriverManager.registerDriver(new AS400JDBCDriver());
		} catch(SQLException e) {
			throw new ExceptionInInitializerError(e);
		}
	}

	public Connection connect(String strUrl, Properties info) throws SQLException {
		if(!acceptsURL(strUrl)) {
			return null;
		}
		String strDestino = strUrl.substring(PREFIJO.length()).split(";")[0];
		int intBarra = strDestino.indexOf('/');
		if(intBarra <= 0 || intBarra == strDestino.length() - 1) {
			throw new SQLException("URL sin servidor o esquema: " + strUrl);
		}
		String strServidor = strDestino.substring(0, intBarra);
		String strEsquema = strDestino.substring(intBarra + 1).toUpperCase();

		// The real driver connects to the IBM i server named in the URL. This stub instead opens
		// an in-memory H2 database in DB2 mode, named after that server, and passes the connection
		// properties along.
		Connection conn = DriverManager.getConnection("jdbc:h2:mem:" + strServidor + ";MODE=DB2;DB_CLOSE_DELAY=-1", info);
		try {
			prepararEsquema(conn, strEsquema);
			conn.setSchema(strEsquema);
			return conn;
		} catch(SQLException e) {
			conn.close();
			throw e;
		}
	}

	/** Crea el esquema con sus tablas y la funcion VARCHAR_FORMAT la primera vez que se usa. */
	private static synchronized void prepararEsquema(Connection conn, String strEsquema) throws SQLException {
		PreparedStatement ps = conn.prepareStatement("select count(*) from information_schema.schemata where schema_name = ?");
		ps.setString(1, strEsquema);
		ResultSet rs = ps.executeQuery();
		rs.next();
		if(rs.getInt(1) > 0) {
			return;
		}
		Statement st = conn.createStatement();
		st.execute("create schema \"" + strEsquema + "\"");
		st.execute("set schema \"" + strEsquema + "\"");
		for(String strSentencia : leerEsquema().split(";")) {
			if(!strSentencia.replaceAll("(?m)--.*$", "").trim().isEmpty()) {
				st.execute(strSentencia);
			}
		}
		st.execute("create alias VARCHAR_FORMAT for \"" + AS400JDBCDriver.class.getName() + ".varcharFormat\"");
	}

	private static String leerEsquema() throws SQLException {
		InputStream is = AS400JDBCDriver.class.getResourceAsStream("/db2/esquema.sql");
		if(is == null) {
			throw new SQLException("No se encontro db2/esquema.sql");
		}
		Scanner sc = new Scanner(is, "UTF-8").useDelimiter("\\A");
		String strTexto = sc.hasNext() ? sc.next() : "";
		sc.close();
		return strTexto;
	}

	/** VARCHAR_FORMAT de DB2 para una marca de tiempo, con los elementos YYYY, MM y DD. */
	public static String varcharFormat(Timestamp ts, String strFormato) {
		if(ts == null || strFormato == null) {
			return null;
		}
		return new SimpleDateFormat(strFormato.replace("YYYY", "yyyy").replace("DD", "dd")).format(ts);
	}

	public boolean acceptsURL(String strUrl) {
		return strUrl != null && strUrl.startsWith(PREFIJO);
	}

	public DriverPropertyInfo[] getPropertyInfo(String strUrl, Properties info) {
		return new DriverPropertyInfo[0];
	}

	public int getMajorVersion() {
		return 1;
	}

	public int getMinorVersion() {
		return 0;
	}

	public boolean jdbcCompliant() {
		return false;
	}

	public Logger getParentLogger() throws SQLFeatureNotSupportedException {
		throw new SQLFeatureNotSupportedException();
	}
}
