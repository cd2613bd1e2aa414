/*
 * Each run sends a trivial SELECT 1 through the plugin's database handle, so the connection sees
 * regular traffic.
 */
package cz.telrevel.bshop.Core.Tasks;

import cz.telrevel.bshop.Shop;

import org.bukkit.scheduler.BukkitRunnable;

public class DatabaseKeepAlive extends BukkitRunnable {

    private final Shop plugin;

    public DatabaseKeepAlive(Shop plugin) {
        this.plugin = plugin;
    }

    @Override
    public void run() {
        plugin.getDb().query("SELECT 1");
    }
}
