/*
 * Each run asks the sell handler to save its current prices; the caller that schedules it sets the
 * interval.
 */
package cz.telrevel.bshop.Core.Tasks;

import cz.telrevel.bshop.Shop;

import org.bukkit.scheduler.BukkitRunnable;

public class PriceSaveTimer extends BukkitRunnable {

    private final Shop plugin;

    public PriceSaveTimer(Shop plugin) {
        this.plugin = plugin;
    }

    @Override
    public void run() {
        plugin.getSellHandler().savePrices();
    }
}
