/*
 * Checks DBAccess against in-memory H2 databases. It covers connecting, running updates and
 * queries through a caller-supplied Statement, and closing. It also covers how null or failed
 * connections and null statements are handled.
 */
package com.rendato.util;

import static org.junit.jupiter.api.Assertions.*;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Properties;

import org.junit.jupiter.api.Test;

class DBAccessTest {
    private static final String DRIVER = "org.h2.Driver";

    @Test
    void connectUpdateQueryClose() throws Exception {
        DBAccess db = new DBAccess();
        assertTrue(db.connectToDatabase(DRIVER, "jdbc:h2:mem:jobs", "sa", "", null));
        Connection con = db.getConnection();
        Statement st = con.createStatement();
        // executeUpdate returns the row count, which is 0 for a table creation and 2 for the
        // two-row insert.
        assertEquals(0, db.executeUpdate(st, "create table t(id int, name varchar(9))"));
        assertEquals(2, db.executeUpdate(st, "insert into t values (1, 'one'), (2, 'two')"));
        ResultSet rs = db.executeQuery(st, "select name from t where id = 2");
        assertTrue(rs.next());
        assertEquals("two", rs.getString(1));
        // SQL errors in a query reach the caller as SQLException.
        assertThrows(SQLException.class, () -> db.executeQuery(st, "select * from missing"));

        // closeDB closes the connection and clears it; a second call with nothing open is expected
        // not to throw.
        db.closeDB();
        assertTrue(con.isClosed());
        assertNull(db.getConnection());
        db.closeDB(); // nothing left to close
    }

    @Test
    void nullAndFailedConnections() throws Exception {
        DBAccess db = new DBAccess();
        // A null driver or URL returns false without connecting, while an unknown driver class
        // throws ClassNotFoundException.
        assertFalse(db.connectToDatabase(null, "jdbc:h2:mem:x", "sa", "", null));
        assertFalse(db.connectToDatabase(DRIVER, null, "sa", "", null));
        assertNull(db.getConnection());
        assertThrows(ClassNotFoundException.class,
            () -> db.connectToDatabase("no.such.Driver", "jdbc:h2:mem:x", "sa", "", null));

        // with no connection nothing runs, even on a working statement
        try (Connection other = java.sql.DriverManager.getConnection("jdbc:h2:mem:other", "sa", "");
             Statement st = other.createStatement()) {
            // The statement comes from a separate live connection, yet DBAccess without a
            // connection of its own returns -1 and null instead of running it.
            assertEquals(-1, db.executeUpdate(st, "create table t(id int)"));
            assertNull(db.executeQuery(st, "select 1"));
        }

        Properties pf = new Properties();
        pf.setProperty("user", "sa");
        pf.setProperty("password", "");
        // With a Properties argument the connection succeeds even though the user and password
        // arguments are other strings.
        assertTrue(db.connectToDatabase(DRIVER, "jdbc:h2:mem:props", "ignored", "ignored", pf));
        // A null statement gives the same -1 and null results as having no connection.
        assertEquals(-1, db.executeUpdate(null, "create table t(id int)"));
        assertNull(db.executeQuery(null, "select 1"));
        db.closeDB();
    }
}
