/*
 * Wraps JDBC access to an IBM i DB2 database through the AS400 JDBC driver. Callers open a
 * Connection here, pass it to the query and statement methods, and close it with closedConnection.
 * Failures are printed and reported as null or "N" rather than thrown.
 */
package ni.com.casapellas.util.net;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

public class DB2Connection {

	public Connection openConnection(String strIpServer, String strSquema, String strDb2User, String strDb2Password) throws Exception {
		String DRIVER = "com.ibm.as400.access.AS400JDBCDriver";
		String URL = "jdbc:as400:" + strIpServer +
				"/" + strSquema + ";prompt=false;translate binary=true";

		// Loads the driver class so DriverManager can resolve the jdbc:as400 URL; a missing class
		// throws here.
		Class.forName(DRIVER);
		return DriverManager.getConnection(URL, strDb2User, strDb2Password);
	}

	public void closedConnection(Connection conn){
		try{
			conn.close();
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Returns null when preparing or running the query fails, so check before reading; the
	 * ResultSet needs conn to stay open.
	 */
	public ResultSet executeQuery(Connection conn, String strQuery){
		ResultSet rs = null;

		try{
			PreparedStatement pstmt = conn.prepareStatement(strQuery);
			rs = pstmt.executeQuery();

		}catch(Exception e){
			e.printStackTrace();
			rs = null;
		}

		return rs;
	}

	/**
	 * Returns "S" once execute completes and "N" on any error, closing the statement either way;
	 * executeInsert and executeDelete behave identically.
	 */
	public String executeUpdate(Connection conn, String strQuery) throws Exception{
		String strExito = "N";
		try(PreparedStatement pstmt = conn.prepareStatement(strQuery)){
			pstmt.execute();
			strExito = "S";
		}
		catch(Exception e){
			e.printStackTrace();
			strExito = "N";
		}
		return strExito;
	}

	public String executeInsert(Connection conn, String strQuery)throws Exception{
		String strExito = "N";
		try(PreparedStatement pstmt = conn.prepareStatement(strQuery)){
			pstmt.execute();
			strExito = "S";
		}
		catch(Exception e){
			e.printStackTrace();
			strExito = "N";
		}
		return strExito;
	}

	public String executeDelete(Connection conn, String strQuery) throws Exception{
		String strExito = "N";
		try(PreparedStatement pstmt = conn.prepareStatement(strQuery)){
			pstmt.execute();
			strExito = "S";
		}
		catch(Exception e){
			e.printStackTrace();
			strExito = "N";
		}
		return strExito;
	}

}
