/*
 * Checks the DB2Connection helpers on the cajaparm table. The insert, update and delete helpers
 * return "S" on success and "N" when the SQL fails, without throwing. executeQuery returns a
 * ResultSet, or null on failure. Each statement a helper creates is closed before it returns, and
 * closedConnection closes the connection.
 */
package ni.com.casapellas.util.net;

import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class DB2ConnectionTest {

	@Test
	void sqlSimple() throws Exception {
		DB2Connection dbC = new DB2Connection();
		Connection conn = dbC.openConnection("sql-simple", "CAJA", "cajero", "clave");
		assertEquals("S", dbC.executeInsert(conn, "insert into cajaparm(tparm, caid, tcod, tdesc, tvalalf) values('02', 1, 'A', 'uno', 'x')"));
		assertEquals("S", dbC.executeUpdate(conn, "update cajaparm set tvalalf = 'y' where tparm = '02'"));
		ResultSet rs = dbC.executeQuery(conn, "select tvalalf from cajaparm where tparm = '02'");
		assertTrue(rs.next());
		assertEquals("y", rs.getString(1));
		assertEquals("S", dbC.executeDelete(conn, "delete from cajaparm where tparm = '02'"));
		// A query that matches no rows still returns a ResultSet, just an empty one; null is kept
		// for a failing query.
		assertFalse(dbC.executeQuery(conn, "select tvalalf from cajaparm where tparm = '02'").next());
		dbC.closedConnection(conn);
		// This confirms that closedConnection really closes the connection.
		assertTrue(conn.isClosed());
	}

	@Test
	void sqlQueFallaDaN() throws Exception {
		DB2Connection dbC = new DB2Connection();
		Connection conn = dbC.openConnection("sql-simple", "CAJA", "cajero", "clave");
		assertEquals("N", dbC.executeInsert(conn, "insert into no_existe values(1)"));
		assertEquals("N", dbC.executeUpdate(conn, "update cajaparm set columna_falsa = 1"));
		assertEquals("N", dbC.executeDelete(conn, "delete from no_existe"));
		// A failing query gives null rather than throwing, so callers must check for null before
		// calling next().
		assertNull(dbC.executeQuery(conn, "select * from no_existe"));
		dbC.closedConnection(conn);
	}

	@Test
	void lasSentenciasSeCierran() throws Exception {
		DB2Connection dbC = new DB2Connection();
		Connection connReal = dbC.openConnection("sql-simple", "CAJA", "cajero", "clave");
		// La conexion guarda cada sentencia que prepara, para ver despues si se cerro.
		List<Statement> lstSentencias = new ArrayList<Statement>();
		// A dynamic proxy passes every Connection call on to the real connection and records each
		// Statement returned, whether created or prepared.
		Connection conn = (Connection) Proxy.newProxyInstance(Connection.class.getClassLoader(), new Class<?>[] { Connection.class }, (proxy, m, args) -> {
			Object o = m.invoke(connReal, args);
			if(o instanceof Statement) lstSentencias.add((Statement) o);
			return o;
		});
		assertEquals("S", dbC.executeInsert(conn, "insert into cajaparm(tparm, caid, tcod, tdesc, tvalalf) values('03', 1, 'A', 'uno', 'x')"));
		// The failing insert is counted too: its statement must be closed even though the helper
		// returns "N".
		assertEquals("N", dbC.executeInsert(conn, "insert into cajaparm(tparm, caid, tcod, tdesc, tvalalf) values('030', 1, 'A', 'uno', 'x')"));
		assertEquals("S", dbC.executeUpdate(conn, "update cajaparm set tvalalf = 'y' where tparm = '03'"));
		assertEquals("S", dbC.executeDelete(conn, "delete from cajaparm where tparm = '03'"));
		// Four helper calls produced four statements, so each helper creates exactly one statement
		// on the connection it is given.
		assertEquals(4, lstSentencias.size());
		// This check runs before the connection is closed, so each statement was closed by its own
		// helper.
		for(Statement st : lstSentencias) {
			assertTrue(st.isClosed());
		}
		dbC.closedConnection(connReal);
	}
}
