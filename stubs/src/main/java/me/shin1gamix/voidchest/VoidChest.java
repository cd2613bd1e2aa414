// Stand-in for the VoidChest plug-in: once the server has enabled its plug-ins, it asks through VoidModeHookEvent for
// the economy that prices void chest sales, and asks that economy for a sale's profit.
package me.shin1gamix.voidchest;

import me.shin1gamix.voidchest.ecomanager.customeco.copy.AVoidChestEconomy;
import me.shin1gamix.voidchest.events.VoidModeHookEvent;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.server.ServerLoadEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;

public class VoidChest extends JavaPlugin implements Listener {
    private AVoidChestEconomy economy;

    @Override
    public void onEnable() {
        getServer().getPluginManager().registerEvents(this, this);
    }

    @EventHandler
    public void onServerLoad(ServerLoadEvent event) {
        VoidModeHookEvent hook = new VoidModeHookEvent();
        getServer().getPluginManager().callEvent(hook);
        economy = hook.getEconomy();
    }

    /** A void chest sells these items: the profit that the economy it was given prices them at. */
    public double sell(ItemStack items) {
        if (economy == null) throw new IllegalStateException("no plug-in gave VoidChest an economy");
        return economy.getProfit(items, items.getAmount());
    }
}
