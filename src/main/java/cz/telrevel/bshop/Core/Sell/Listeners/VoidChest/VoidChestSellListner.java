/*
 * Lets VoidChest price its sales with this plugin. Each getProfit call returns the handler's price
 * for the material times the amount, then reports that amount to priceChange.
 */
package cz.telrevel.bshop.Core.Sell.Listeners.VoidChest;

import cz.telrevel.bshop.Shop;

import java.util.HashMap;

import me.shin1gamix.voidchest.ecomanager.customeco.copy.AVoidChestEconomy;

import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginDescriptionFile;

public class VoidChestSellListner extends AVoidChestEconomy {

    private final Shop plugin;

    protected VoidChestSellListner(Shop plugin, PluginDescriptionFile pluginDescriptionFile) {
        super(pluginDescriptionFile);
        this.plugin = plugin;
    }

    @Override
    public double getProfit(ItemStack itemStack, int i) {
        // The price is read before priceChange runs, so the profit uses the price from before this
        // sale moves it.
        double profit = plugin.getSellHandler().getPrice(itemStack.getType()) * i;
        HashMap<String, Integer> sell = new HashMap<>();
        sell.put(itemStack.getType().name(), i);
        plugin.getSellHandler().priceChange(sell);
        return profit;
    }
}
