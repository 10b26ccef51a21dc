package com.rendato.util;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Properties;

/**
 * Wraps one JDBC connection. The driver and DSN are stored by connectToDatabase, and the
 * connection stays open until closeDB.
 */
public class DBAccess
{
    /*************************************
     *   Instance Data
     ************************************/
    private Connection dbCon = null;
    private String strDriver = null;
    private String strDSN = null;

    /*************************************
     *   Constructors/Destructors
     ************************************/
    // no explicit constructor - use default
    public void finalize() throws Throwable
    {
        dbCon = null;;
        strDriver = null;
        strDSN = null;
    }

    /*************************************
     *   Public Interface
     ************************************/
    // return the JDBC connection object
    public Connection getConnection()
    {
        return dbCon;
    }

    // opens the database using the supplied driver and DSN
    public boolean connectToDatabase( String driver, String dsn, String username, String password, Properties pf) throws Exception
    {
        // Stays false when driver or dsn is null. In that case no connection is attempted and any
        // earlier connection is left as it was.
        boolean result = false;

        // verify the user supplied the driver class and the dsn
        if( driver!=null && dsn!=null )
        {
            // Recorded before the attempt, so they stay set even if connecting throws. A non-null
            // pf is used instead of username and password, so pf must then carry any credentials.
            strDriver = driver;
            strDSN = dsn;

            // try to create the required objects needed to access the data source
            try
            {
                // instantiate the required driver
                Class.forName( strDriver ).newInstance();

                // an earlier connection is closed first, so it is not left open
                closeDB();

                // create the connection
                if( pf!=null )
                    dbCon = DriverManager.getConnection( strDSN, pf );
                else
                    dbCon = DriverManager.getConnection( strDSN, username, password );

                // Reached only when getConnection returned. If it throws, dbCon holds no open
                // connection, as the earlier one was closed above.
                if( dbCon!=null )
                    result = true;
            }

            catch( Exception e )
            {
                throw e;
            }
        }

        return result;
    }

    // closes the database if the connection exists
    public void closeDB() throws Exception
    {
        // verify connections are open before trying to close them
        try
        {
            // A null or already closed connection is left alone, and a closed one keeps its
            // reference in dbCon.
            if( dbCon!=null && !dbCon.isClosed() )
            {
                dbCon.close();
                // Cleared only after close() returns. If close throws, dbCon still holds the
                // connection.
                dbCon = null;
            }
        }

        catch( Exception e )
        {
            throw e;
        }
    }

    /*
        This method executes the sql statement against the DB using the
        connection previously made and returns a ResultSet Object
    */
    public ResultSet executeQuery( Statement stmt, String query ) throws Exception
    {
        // Returns null, after logging, when dbCon or stmt is null, so callers must check for null.
        // dbCon is only tested for null; the query runs on stmt's own connection.
        ResultSet rs = null;

        // check for valid connections
        if( dbCon!=null && stmt!=null )
            try
            {
                rs = stmt.executeQuery( query );
            }

            catch( Exception e )
            {
                throw e;
            }
        else
            System.err.println( "No Connection to the Database exists!" );

        return rs;
    }

    public int executeUpdate( Statement stmt, String query ) throws Exception
    {
        // -1 marks that nothing ran because dbCon or stmt was null. A real update count is never
        // negative.
        int update_count = -1;

        // check for valid connections
        if( dbCon!=null && stmt!=null )
            try
            {
                update_count = stmt.executeUpdate( query );
            }

            catch( Exception e )
            {
                throw e;
            }
        else
            System.err.println( "No Connections to the Database exists!" );

        return update_count;
    }
}
