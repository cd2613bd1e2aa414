// Stand-in for VoidChest's AVoidChestEconomy: what prices a void chest's sale, made by the plug-in it belongs to.
package me.shin1gamix.voidchest.ecomanager.customeco.copy;

import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginDescriptionFile;

public abstract class AVoidChestEconomy {
    private final PluginDescriptionFile owner;

    protected AVoidChestEconomy(PluginDescriptionFile owner) {
        this.owner = owner;
    }

    /** The money a sale of amount items of that stack's type brings. */
    public abstract double getProfit(ItemStack itemStack, int amount);
}
