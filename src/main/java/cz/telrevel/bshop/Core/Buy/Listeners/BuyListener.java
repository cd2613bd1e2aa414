/*
 * Handles clicks in the top chest of any view whose title contains the buy handler's colour-coded
 * title, acting as the order screen's controls in slots 29, 32 and 33. Each control keeps its data
 * in its localized name as a comma-separated list: field 0 is the action, 2 the unit price, 3 the
 * category and 5 the id. A "buy" click goes to the buy handler, while "plus" and "minus" change
 * the amount of the stack in slot 29 within 1 to 64. After each change they rebuild that stack's
 * lore from the "Variables.Submit.Lore" config list, filled with the new amount and total price. A
 * per-player timestamp map limits accepted clicks to one per 100 ms.
 */
package cz.telrevel.bshop.Core.Buy.Listeners;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import cz.telrevel.bshop.Other.Utils;
import cz.telrevel.bshop.Shop;

import java.util.ArrayList;
import java.util.HashMap;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class BuyListener implements Listener {

    /*
    Description:
        Class is listening on order submit/item adjust
     */

    public Shop plugin;

    public BuyListener(Shop plugin) {
        this.plugin = plugin;
    }

    /**
     * Holds the time in milliseconds of each player's last accepted click. Blocked clicks do not
     * update it, and an entry is only removed when that player clicks again after it has expired.
     */
    private final HashMap<Player, Long> cooldown = Maps.newHashMap();

    @EventHandler
    public void onBuy(InventoryClickEvent event) {
        // Clicks outside any inventory window report a null clicked inventory.
        if (event.getClickedInventory() == null) return;
        // Clicks in the player's own inventory stop here, so this listener does not cancel them.
        if (!event.getClickedInventory().getType().equals(InventoryType.CHEST)) return;

        // Submit
        if (event.getView().getTitle().contains(Utils.cc(plugin.getBuyHandler().getTitle()))) {

            // Cancel all click in inventory
            event.setCancelled(true);

            // Check if its one of our slots
            if (event.getSlot() != 29 && event.getSlot() != 32 && event.getSlot() != 33) return;
            // The cast assumes that whoever clicked is a Player.
            Player player = (Player) event.getWhoClicked();

            // Null check
            if (event.getCurrentItem() == null) return;
            if (event.getCurrentItem().getType().equals(Material.AIR)) return;

            // Item meta check
            if (!event.getCurrentItem().hasItemMeta()) return;
            // Only items with a localized name carry control data, so other items in these slots
            // are ignored.
            if (!event.getCurrentItem().getItemMeta().hasLocalizedName()) return;

            // Double click check
            if (event.getClick().equals(ClickType.DOUBLE_CLICK)) return;

            // Check if player is not spammer :D
            if (checkCooldown(player)) return;

            // Prepare variables
            String[] args = event.getCurrentItem().getItemMeta().getLocalizedName().split(",");
            // Example: a name whose fields 0, 2, 3 and 5 are "plus", "2.5", "3" and "7" gives type
            // plus, price 2.5, category 3 and id 7. Fields 1 and 4 are not read here. A name with
            // fewer than six fields throws ArrayIndexOutOfBoundsException, and a non-numeric field
            // throws NumberFormatException.
            String type = args[0];
            Float price = Float.parseFloat(args[2]);
            Integer category = Integer.parseInt(args[3]);
            Integer id = Integer.parseInt(args[5]);
            ArrayList<String> lore = Lists.newArrayList();

            // Lower-casing the type makes the match case-insensitive. An unknown type does
            // nothing.
            switch (type.toLowerCase()) {
                case "buy":
                    // The quantity passed is the amount of the clicked buy stack itself, not the
                    // amount of the stack in slot 29.
                    plugin.getBuyHandler().buy(player, event.getCurrentItem(), category, id, event.getCurrentItem().getAmount());
                    break;

                case "plus":
                    // Prepare clicky item stack
                    ItemStack is = event.getClickedInventory().getItem(29);
                    Integer amount = is.getAmount();

                    // A left click (PICKUP_ALL) adds 1, a right click (PICKUP_HALF) adds 32, and
                    // CLONE_STACK or NOTHING adds 16. Any other action does nothing.
                    switch (event.getAction()) {
                        case PICKUP_ALL:
                            Utils.playSound(player, "Add");
                            // When the amount is already 64, the sound still plays but the stack
                            // stays as it is.
                            if (amount < 64) {
                                is.setAmount(amount+1);

                                // Set LoreL
                                for (String s : plugin.getCfg().getStringList("Variables.Submit.Lore")) lore.add(Utils.cc(Utils.parseArgs(s, is.getAmount() + "", (price*is.getAmount()) + "")));
                                ItemMeta im = is.getItemMeta();
                                im.setLore(lore);
                                is.setItemMeta(im);

                                // Set
                                event.getClickedInventory().setItem(29, is);
                            }
                            break;
                        case CLONE_STACK:
                        case NOTHING:
                            Utils.playSound(player, "Add");
                            if (amount < 64) {

                                // Calculate
                                if (amount+16 > 64) {
                                    amount = 64;
                                } else {
                                    amount = amount+16;
                                }

                                is.setAmount(amount);

                                // Set LoreL
                                for (String s : plugin.getCfg().getStringList("Variables.Submit.Lore")) lore.add(Utils.cc(Utils.parseArgs(s, is.getAmount() + "", (price*is.getAmount()) + "")));
                                ItemMeta im = is.getItemMeta();
                                im.setLore(lore);
                                is.setItemMeta(im);

                                // Set
                                event.getClickedInventory().setItem(29, is);
                            }

                            break;
                        case PICKUP_HALF:
                            Utils.playSound(player, "Add");
                            if (amount < 64) {

                                // Calculate
                                if (amount+32 > 64) {
                                    amount = 64;
                                } else {
                                    amount = amount+32;
                                }

                                is.setAmount(amount);

                                // Set LoreL
                                for (String s : plugin.getCfg().getStringList("Variables.Submit.Lore")) lore.add(Utils.cc(Utils.parseArgs(s, is.getAmount() + "", (price*is.getAmount()) + "")));
                                ItemMeta im = is.getItemMeta();
                                im.setLore(lore);
                                is.setItemMeta(im);

                                // Set
                                event.getClickedInventory().setItem(29, is);
                            }

                            break;
                    }


                    break;

                case "minus":
                    // Prepare clicky item stack
                    ItemStack isl = event.getClickedInventory().getItem(29);
                    Integer amountl = isl.getAmount();

                    switch (event.getAction()) {
                        case PICKUP_ALL:
                            Utils.playSound(player, "Remove");
                            // The amount never drops below 1, so at 1 only the sound plays.
                            if (amountl > 1) {
                                isl.setAmount(amountl-1);

                                // Set LoreL
                                for (String s : plugin.getCfg().getStringList("Variables.Submit.Lore")) lore.add(Utils.cc(Utils.parseArgs(s, isl.getAmount() + "", (price*isl.getAmount()) + "")));
                                ItemMeta im = isl.getItemMeta();
                                im.setLore(lore);
                                isl.setItemMeta(im);

                                // Set
                                event.getClickedInventory().setItem(29, isl);
                            }

                            break;
                        case CLONE_STACK:
                        case NOTHING:
                            Utils.playSound(player, "Remove");
                            // The test is strict, so exactly 16 goes to the else branch. Example:
                            // 20 becomes 4, while 16 or less is set to 1, which never leaves an
                            // empty stack.
                            if (amountl > 16) {
                                isl.setAmount(amountl-16);

                                // Set LoreL
                                for (String s : plugin.getCfg().getStringList("Variables.Submit.Lore")) lore.add(Utils.cc(Utils.parseArgs(s, isl.getAmount() + "", (price*isl.getAmount()) + "")));
                                ItemMeta im = isl.getItemMeta();
                                im.setLore(lore);
                                isl.setItemMeta(im);

                                // Set
                                event.getClickedInventory().setItem(29, isl);
                            } else {
                                isl.setAmount(1);

                                // Set LoreL
                                for (String s : plugin.getCfg().getStringList("Variables.Submit.Lore")) lore.add(Utils.cc(Utils.parseArgs(s, isl.getAmount() + "", (price*isl.getAmount()) + "")));
                                ItemMeta im = isl.getItemMeta();
                                im.setLore(lore);
                                isl.setItemMeta(im);

                                // Set
                                event.getClickedInventory().setItem(29, isl);
                            }

                            break;
                        case PICKUP_HALF:
                            Utils.playSound(player, "Remove");
                            // Example: 40 becomes 8, while 32 or less is set to 1.
                            if (amountl > 32) {
                                isl.setAmount(amountl-32);

                                // Set LoreL
                                for (String s : plugin.getCfg().getStringList("Variables.Submit.Lore")) lore.add(Utils.cc(Utils.parseArgs(s, isl.getAmount() + "", (price*isl.getAmount()) + "")));
                                ItemMeta im = isl.getItemMeta();
                                im.setLore(lore);
                                isl.setItemMeta(im);

                                // Set
                                event.getClickedInventory().setItem(29, isl);
                            } else {
                                isl.setAmount(1);

                                // Set LoreL
                                for (String s : plugin.getCfg().getStringList("Variables.Submit.Lore")) lore.add(Utils.cc(Utils.parseArgs(s, isl.getAmount() + "", (price*isl.getAmount()) + "")));
                                ItemMeta im = isl.getItemMeta();
                                im.setLore(lore);
                                isl.setItemMeta(im);

                                // Set
                                event.getClickedInventory().setItem(29, isl);
                            }

                            break;
                    }

                    break;
            }
        }
    }

    /**
     * Returns true when the click must be ignored. Example: after a click accepted at 1000 ms, a
     * click at 1050 is blocked because 1100 > 1050, and the timestamp stays at 1000. A click at
     * 1100 passes and stores 1100.
     */
    private boolean checkCooldown(Player player) {
        if (cooldown.containsKey(player)) {
            if (cooldown.get(player)+100 > System.currentTimeMillis()) {
                return true;
            } else {
                cooldown.remove(player);
            }
        }

        cooldown.put(player, System.currentTimeMillis());
        return false;
    }
}
