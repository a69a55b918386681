package ni.com.casapellas.util.net;

import static org.junit.jupiter.api.Assertions.*;

import java.sql.Connection;
import java.sql.ResultSet;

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
		assertFalse(dbC.executeQuery(conn, "select tvalalf from cajaparm where tparm = '02'").next());
		dbC.closedConnection(conn);
		assertTrue(conn.isClosed());
	}

	@Test
	void sqlQueFallaDaN() throws Exception {
		DB2Connection dbC = new DB2Connection();
		Connection conn = dbC.openConnection("sql-simple", "CAJA", "cajero", "clave");
		assertEquals("N", dbC.executeInsert(conn, "insert into no_existe values(1)"));
		assertEquals("N", dbC.executeUpdate(conn, "update cajaparm set columna_falsa = 1"));
		assertEquals("N", dbC.executeDelete(conn, "delete from no_existe"));
		assertNull(dbC.executeQuery(conn, "select * from no_existe"));
		dbC.closedConnection(conn);
	}
}
