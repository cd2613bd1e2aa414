/*
 * Holds one JDBC connection to MySQL, built from the host and database name, and runs raw SQL
 * updates and queries on it. connect must succeed before update, query or close, because all three
 * use the connection field that only connect sets. Each SQLException is logged as a warning on the
 * plugin's logger and is not rethrown: connect then returns false and query returns null.
 */
package cz.telrevel.bshop.Other;

import cz.telrevel.bshop.Shop;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * One JDBC connection to jdbc:mysql://HOST/DATABASE. A failed statement is printed and skipped.
 */
public class Database {
    private final Shop plugin;
    private final String database;
    private final String host;
    private final String user;
    private final String password;
    private Connection connection;

    public Database(Shop plugin, String database, String host, String user, String password) {
        this.plugin = plugin;
        this.database = database;
        this.host = host;
        this.user = user;
        this.password = password;
    }

    /**
     * Opens the connection; false, with the reason printed, when it fails.
     */
    public boolean connect() {
        try {
            connection = DriverManager.getConnection("jdbc:mysql://" + host + "/" + database, user, password);
            return true;
        } catch (SQLException e) {
            plugin.getLogger().warning("Database: " + e.getMessage());
            return false;
        }
    }

    public void update(String sql) {
        try (Statement statement = connection.createStatement()) {
            statement.executeUpdate(sql);
        } catch (SQLException e) {
            plugin.getLogger().warning("Database: " + e.getMessage());
        }
    }

    public void close() {
        try {
            connection.close();
        } catch (SQLException e) {
            plugin.getLogger().warning("Database: " + e.getMessage());
        }
    }

    /**
     * The query's result, or null when it fails.
     */
    public ResultSet query(String sql) {
        try {
            // The statement stays open, because closing it would also close the ResultSet it
            // returns.
            return connection.createStatement().executeQuery(sql);
        } catch (SQLException e) {
            plugin.getLogger().warning("Database: " + e.getMessage());
            return null;
        }
    }
}
