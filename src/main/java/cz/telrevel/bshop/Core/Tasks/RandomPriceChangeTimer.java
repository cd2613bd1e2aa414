/*
 * Randomly moves sell prices up or down by a configured percentage, keeping each price within its
 * item's minimum and maximum. The RandomPriceChange.Stable and .Temporary flags choose which
 * config sections take part. New prices are written onto the SellObjects held by the sell handler,
 * and then into the price lines of matching items in the sell list.
 */
package cz.telrevel.bshop.Core.Tasks;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import cz.telrevel.bshop.Other.SellObject;
import cz.telrevel.bshop.Other.Utils;
import cz.telrevel.bshop.Shop;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.scheduler.BukkitRunnable;

public class RandomPriceChangeTimer extends BukkitRunnable {

    private final Shop plugin;

    public RandomPriceChangeTimer(Shop plugin) {
        this.plugin = plugin;
    }

    @Override
    public void run() {
        HashMap<String, Float> changedPrices = Maps.newHashMap();//Item name, Price
        //load item from sellOptions
        Collection<String> keys = Lists.newArrayList();

        // With both flags on, both sections are used; with one, only that section; with neither,
        // keys stays empty and nothing changes.
        if (plugin.getCfg().getBoolean("RandomPriceChange.Stable") && plugin.getCfg().getBoolean("RandomPriceChange.Temporary")) {
            keys = plugin.getCfg().getKeys("Shops.SellTemporary");
            keys.addAll(plugin.getCfg().getKeys("Shops.Sell"));
        } else {
            if (plugin.getCfg().getBoolean("RandomPriceChange.Stable")) {
                keys = plugin.getCfg().getKeys("Shops.Sell");
            }

            if (plugin.getCfg().getBoolean("RandomPriceChange.Temporary")) {
                keys = plugin.getCfg().getKeys("Shops.SellTemporary");
            }
        }

        for (String item : keys) {
            SellObject object = plugin.getSellHandler().getSellObjects().get(item);
            // Items without a sell object keep their price this round.
            if (object == null) continue;
                // The float cast keeps the fraction: a ChangePercent of 10 gives 0.1, so a price
                // of 2.0 becomes 2.2 or 1.8 with even odds.
                float changePercent = ((float) plugin.getCfg().getInt("RandomPriceChange.ChangePercent") / 100);
                float newPrice = ThreadLocalRandom.current().nextBoolean() ? object.getPrice() + (object.getPrice() * changePercent) : object.getPrice() - (object.getPrice() * changePercent);
                // Clamping after the move means a price already at its maximum that is pushed up
                // stays at the maximum.
                if (newPrice > object.getPriceMax()) newPrice = object.getPriceMax();
                if (newPrice < object.getPriceMin()) newPrice = object.getPriceMin();

                object.setPrice(newPrice);
                changedPrices.put(item, newPrice);
        }

        //update items in sell list
        for (ItemStack is : plugin.getSellHandler().getList()) {
            if (is == null) continue;

            // Each list item is matched by material name against the items changed this round.
            for (String item : Lists.newArrayList(changedPrices.keySet())) {

                //if item is same type
                if (!is.getType().toString().equals(item)) {
                    continue;
                }

                //update lore
                float newPrice = changedPrices.get(item);
                SellObject sellObject = plugin.getSellHandler().getSellObjects().get(item);
                sellObject.setPrice(newPrice);
                ItemMeta im = is.getItemMeta();
                List<String> lore = Lists.newArrayList(im.getLore());
                // Lore index 1 gets the price rounded to two decimals plus a min/max status, for
                // example 1.234 shows as 1.23; the existing lore needs at least three lines, or
                // set fails.
                lore.set(1, Utils.cc(plugin.getCfg().getStringList("Variables.Item.Lore").get(1).replace("{1}", "" + ((float) Math.round(newPrice * 100) / 100) + Utils.getPriceStatus(sellObject.getPriceMin(), sellObject.getPriceMax(), newPrice))));
                // Lore index 2 shows the price of a stack of 64, rounded: 1.234 times 64 gives 79.
                lore.set(2, Utils.cc(plugin.getCfg().getStringList("Variables.Item.Lore").get(2).replace("{2}", "" + Math.round(newPrice * 64))));
                im.setLore(lore);
                is.setItemMeta(im);
            }
        }
    }
}
