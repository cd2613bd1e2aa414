/*
 * Whenever VoidChest fires its hook event, hands it an economy built on this plugin's sell prices.
 */
package cz.telrevel.bshop.Core.Sell.Listeners.VoidChest;

import cz.telrevel.bshop.Shop;

import me.shin1gamix.voidchest.events.VoidModeHookEvent;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class HookListener implements Listener {

    public Shop plugin;

    public HookListener(Shop plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onInit(VoidModeHookEvent event) {
        event.setEconomy(new VoidChestSellListner(plugin, plugin.getDescription()));
    }
}
