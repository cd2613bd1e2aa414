package cz.telrevel.bshop.Core.Sell.Listeners;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import cz.telrevel.bshop.Other.SellObject;
import cz.telrevel.bshop.Other.Utils;
import cz.telrevel.bshop.Shop;

import java.util.HashMap;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;

public class SellCloseListener implements Listener {
    public Shop plugin;

    public SellCloseListener(Shop plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onSellGuiClose(InventoryCloseEvent event) {
        Player player = (Player) event.getPlayer();
        Inventory inventory = event.getInventory();
        long money = 0;
        HashMap<String, Integer> sell = Maps.newHashMap();
        Boolean back = false;

        //correct window
        if (!player.getOpenInventory().getTitle().equalsIgnoreCase(Utils.cc(plugin.getSellHandler().getTitle()))) {
            return;
        }

        //inventory is empty
        if (inventory.getContents().length == 0) {
            return;
        }

        Utils.playSound(player, "Close");
        //inventory is not empty
        for (ItemStack is : inventory.getContents()) {
            // Heads, black glass panes and a book with lore (the sell list button) are neither
            // sold nor given back.
            if (is == null ||//if item is null
                    is.getType().equals(Material.PLAYER_HEAD) ||//if item is head
                    is.getType().equals(Material.BLACK_STAINED_GLASS_PANE) ||//or glass
                    (is.getType().equals(Material.BOOK) && is.hasItemMeta() && is.getItemMeta().hasLore())) {//or book only with lore --> {SellList btn}
                //if normal sell object
            } else if (plugin.getCfg().exists("Shops.Sell." + is.getType().name())) {
                // Stacks of the same material are summed, e.g. 64 and 32 stone give 96.
                if (sell.containsKey(is.getType().name())) {
                    sell.put(is.getType().name(), sell.get(is.getType().name()) + is.getAmount());
                } else {
                    sell.put(is.getType().name(), is.getAmount());
                }
                //if temporary sell type
            } else if (plugin.getCfg().exists("Shops.SellTemporary." + is.getType().name())) {
                if (sell.containsKey(is.getType().name())) {
                    sell.put(is.getType().name(), sell.get(is.getType().name()) + is.getAmount());
                } else {
                    sell.put(is.getType().name(), is.getAmount());
                }
            } else {//else give back
                // firstEmpty is -1 when the player has no free slot.
                if (player.getInventory().firstEmpty() == -1) {
                    player.getWorld().dropItem(player.getLocation(), is);
                    back = true;
                } else {
                    player.getInventory().addItem(is);
                    back = true;
                }
            }
        }
        if (sell.size() != 0) {
            if (sell != null && !sell.isEmpty()) {

                //for each item in map
                for (String item : Lists.newArrayList(sell.keySet())) {
                    SellObject object = plugin.getSellHandler().sellObjects.get(item);

                    int min = object.getMin();
                    // A total below the minimum is returned as one new stack and is left out of
                    // the payment and the price change.
                    if (min <= sell.get(item)) {

                        //calculate money
                        long price = Math.round(sell.get(item) * object.getPrice());
                        money += price;

                        if (plugin.doLogging()) {
                            // The log insert runs off the main thread, so it takes the amount now rather
                            // than reading the map that this thread goes on changing; name and item go
                            // through escapeLiteral, while amount and price are plain numbers.
                            final Integer amount = sell.get(item);
                            new BukkitRunnable() {
                                @Override
                                public void run() {
                                    plugin.getDb().update("INSERT INTO `bshop_log` (`type`, `username` ,`item` , `amount`, `price`, `time`) VALUES ('sell', '" + escapeLiteral(player.getName()) + "', '" + escapeLiteral(item) + "', " + amount + ", " + price + ", SYSDATE());");
                                }
                            }.runTaskAsynchronously(plugin);
                        }
                    } else {//give item back
                        // What does not fit in the player's inventory is dropped at the player.
                        for (ItemStack left : player.getInventory().addItem(new ItemStack(Material.valueOf(item), sell.get(item))).values())
                            player.getWorld().dropItem(player.getLocation(), left);
                        player.sendMessage(Utils.cc(Utils.parseArgs(plugin.getLang().getString("minimal"), item, "" + min)));

                        sell.remove(item);
                        back = true;
                    }
                }


                //give money
                plugin.getVault().getEconomy().depositPlayer(player, money);

                //price change
                if (plugin.getCfg().getBoolean("FluctuatingPrice.Enabled")) {
                    // Only the materials actually paid for remain in sell here.
                    plugin.getSellHandler().priceChange(sell);
                }
                // Nothing is reported sold when every material came back for being under its minimum.
                if (!sell.isEmpty()) player.sendMessage(Utils.cc(Utils.parseArgs(plugin.getLang().getString("sold"), "" + money)));
            }
        } else {
            // The "wrong" message is sent only when nothing was sold and something was given back.
            if (back) {
                player.sendMessage(Utils.cc(plugin.getLang().getString("wrong")));
            }
        }
    }

    /**
     * Doubles backslashes and single quotes so the value fits inside a single-quoted SQL literal.
     */
    private static String escapeLiteral(String value) {
        return value.replace("\\", "\\\\").replace("'", "''");
    }
}
