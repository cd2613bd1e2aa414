/*
 * Checks that purchases and sales become rows of the MySQL table bshop_log, read back over a
 * separate JDBC connection. It also checks that the shop still trades when the database can't be
 * reached. Rows may land some time after the action, so checks poll through waitFor. Only rows
 * after the last id seen before acting are counted, which keeps rows from earlier runs out.
 */
package cz.telrevel.bshop;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cz.telrevel.bshop.Core.Tasks.DatabaseKeepAlive;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

/** Needs the database of the shipped config.yml, as .ci/run sets it up. */
class LoggingTest extends ShopServer {

    private static void waitFor(Callable<Boolean> check) throws Exception {
        // Polls up to 100 times, 100 ms apart (about ten seconds), then asserts once more so that
        // a timeout reports the final result.
        for (int i = 0; i < 100 && !check.call(); i++) Thread.sleep(100);
        assertTrue(check.call());
    }

    private static Connection connect() throws SQLException {
        return DriverManager.getConnection("jdbc:mysql://localhost/bshop", "bshop", "bshop");
    }

    /** The last id in bshop_log, or -1 while there is no such table. */
    private static long lastId() {
        // COALESCE turns an empty table into 0, so -1 comes only from an SQL error such as a
        // missing table.
        try (Connection connection = connect(); ResultSet result = connection.createStatement().executeQuery("SELECT COALESCE(MAX(id), 0) FROM bshop_log")) {
            result.next();
            return result.getLong(1);
        } catch (SQLException e) {
            return -1;
        }
    }

    /** The log rows after that id, as "type username item amount price". */
    private static List<String> rowsAfter(long id) throws SQLException {
        List<String> rows = new ArrayList<>();
        try (Connection connection = connect();
             PreparedStatement statement = connection.prepareStatement("SELECT type, username, item, amount, price FROM bshop_log WHERE id > ?")) {
            statement.setLong(1, id);
            ResultSet result = statement.executeQuery();
            while (result.next())
                rows.add(result.getString(1) + " " + result.getString(2) + " " + result.getString(3) + " " + result.getInt(4) + " " + result.getLong(5));
        }
        return rows;
    }

    @Test
    void logsPurchasesAndSales() throws Exception {
        start("bshop.buy", "bshop.sell");
        // Waits until logging is on and the table exists.
        waitFor(() -> shop.doLogging() && lastId() >= 0);
        assertTrue(server.getTasks().stream().anyMatch(task -> task instanceof DatabaseKeepAlive));
        long last = lastId();

        run("bshop");
        click(1);
        click(18);
        steve.getInventory().addItem(new ItemStack(Material.WHEAT, 10));
        run("bshop sell");
        server.put(steve, 0, Material.WHEAT, 10);
        steve.closeInventory();

        waitFor(() -> rowsAfter(last).size() == 2);
        // The buy is logged by display name, Diamond, at 100. The sale is logged by material,
        // WHEAT: 10 items for 20, at 2.0 each.
        assertTrue(rowsAfter(last).containsAll(List.of("buy Steve Diamond 1 100", "sell Steve WHEAT 10 20")), rowsAfter(last).toString());
    }

    @Test
    void worksUnloggedWithoutDatabase() throws Exception {
        // Port 1 on localhost, so connecting does not succeed and logging stays off.
        edit("config.yml", "MySQL.Host", "localhost:1");
        start("bshop.buy");
        waitFor(() -> server.log.contains(" - Nepodarilo se pripojit k databazi! Logovani nakupu nebude probihat!"));
        assertFalse(shop.doLogging());

        run("bshop");
        click(1);
        click(18);
        assertEquals(900, balance());
    }
}
