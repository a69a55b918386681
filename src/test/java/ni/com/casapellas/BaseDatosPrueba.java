/*
 * Test helpers for the database behind a given server name, always with library CAJA and the same
 * user and password. Each helper opens its own connection and closes it before returning. Values
 * bind to ? placeholders, so callers pass them without quoting.
 */
package ni.com.casapellas;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import ni.com.casapellas.db2.pojo.AccesoDB2;
import ni.com.casapellas.util.net.DB2Connection;

/** Acceso a la base de datos de las pruebas, por el sustituto del driver DB2 for i. */
public class BaseDatosPrueba {

	public static AccesoDB2 acceso(String strServidor) throws Exception {
		return new AccesoDB2(strServidor, "CAJA", "cajero", "clave", "USR", "PAGOS", "PRUEBA", "KIOSCO1");
	}

	public static Connection conectar(String strServidor) throws Exception {
		return new DB2Connection().openConnection(strServidor, "CAJA", "cajero", "clave");
	}

	/**
	 * The code also serves as tdesc. Each call adds a new row, so repeating a code leaves
	 * duplicates; ClsConsultarParametrosTest relies on this.
	 */
	public static void guardarParametro(String strServidor, String strCodigo, String strValor) throws Exception {
		ejecutar(strServidor, "insert into cajaparm(tparm, caid, tcod, tdesc, tvalalf) values('01', 0, ?, ?, ?)", strCodigo, strCodigo, strValor);
	}

	public static void ejecutar(String strServidor, String strSql, Object... valores) throws Exception {
		Connection conn = conectar(strServidor);
		try {
			preparar(conn, strSql, valores).executeUpdate();
		} finally {
			// Closed in finally, so a failing statement still releases the connection.
			conn.close();
		}
	}

	/** El valor de la primera columna de la primera fila, o null sin filas. */
	public static String consultar(String strServidor, String strSql, Object... valores) throws Exception {
		Connection conn = conectar(strServidor);
		try {
			ResultSet rs = preparar(conn, strSql, valores).executeQuery();
			// The value is read as text, so counts come back as strings such as "2". Callers parse
			// them or compare them as strings.
			return rs.next() ? rs.getString(1) : null;
		} finally {
			conn.close();
		}
	}

	private static PreparedStatement preparar(Connection conn, String strSql, Object... valores) throws Exception {
		PreparedStatement ps = conn.prepareStatement(strSql);
		for(int i = 0; i < valores.length; i++) {
			// JDBC parameters start at 1, so valores[0] fills the first ?. setObject leaves the
			// SQL type to the driver.
			ps.setObject(i + 1, valores[i]);
		}
		return ps;
	}
}
