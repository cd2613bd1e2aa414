/*
 * Turns clicks in the top chest of any view whose title contains the buy handler's title into shop
 * navigation, cancelling every click there. Slots 0 to 7 open categories 1 to 8, and slot 8 opens
 * the sell handler. Slots 45 and 53 turn pages using numbers stored in a player head, and slots 17
 * to 44 act on item buttons by the type in their localized name. BuyListener checks the same
 * title, so both listeners receive every such click. This one ignores the "buy", "plus" and
 * "minus" types, and BuyListener ignores "adjust" and "single".
 */
package cz.telrevel.bshop.Core.Buy.Listeners;

import cz.telrevel.bshop.Other.Utils;
import cz.telrevel.bshop.Shop;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType;

public class SelectListener implements Listener {

    /*
    Description:
        Class is listening for categories / items click
     */

    public Shop plugin;

    public SelectListener(Shop plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onClick(InventoryClickEvent event) {
        if (event.getClickedInventory() == null) return;
        if (!event.getClickedInventory().getType().equals(InventoryType.CHEST)) return;

        // Main
        if (event.getView().getTitle().contains(Utils.cc(plugin.getBuyHandler().getTitle()))) {

            // Cancel all click in inventory
            event.setCancelled(true);

            // Category / Sell click
            if (event.getSlot() >= 0 && 8 > event.getSlot()) {
                if (event.getCurrentItem() == null) return;
                if (event.getCurrentItem().getType().equals(Material.LIGHT_GRAY_STAINED_GLASS_PANE)) return;
                Utils.playSound((Player) event.getWhoClicked(), "Click");
                plugin.getBuyHandler().open((Player) event.getWhoClicked(), event.getSlot()+1);
                return;
            }

            // No item check is made, so any click on slot 8 opens the sell screen.
            if (event.getSlot() == 8) {
                Utils.playSound((Player) event.getWhoClicked(), "Click");
                plugin.getSellHandler().open((Player) event.getWhoClicked());
                return;
            }

            // Pagination
            if (event.getSlot() == 45) {
                if (event.getCurrentItem() == null) return;
                if (!event.getCurrentItem().getType().equals(Material.PLAYER_HEAD)) return;

                // The first two comma-separated fields are parsed and passed as the two numbers to
                // open. Example: "2,3" calls open(player, 2, 3). The head is assumed to have item
                // meta.
                String hidden = event.getCurrentItem().getItemMeta().getLocalizedName();

                Utils.playSound((Player) event.getWhoClicked(), "Previous");

                plugin.getBuyHandler().open(
                        (Player) event.getWhoClicked(),
                        Integer.parseInt(hidden.split(",")[0]),
                        Integer.parseInt(hidden.split(",")[1])
                );

                return;
            }

            // Works the same as slot 45, with only the sound name changed.
            if (event.getSlot() == 53) {
                if (event.getCurrentItem() == null) return;
                if (!event.getCurrentItem().getType().equals(Material.PLAYER_HEAD)) return;

                String hidden = event.getCurrentItem().getItemMeta().getLocalizedName();

                Utils.playSound((Player) event.getWhoClicked(), "Next");

                plugin.getBuyHandler().open(
                        (Player) event.getWhoClicked(),
                        Integer.parseInt(hidden.split(",")[0]),
                        Integer.parseInt(hidden.split(",")[1])
                );

                return;
            }

            // Items
            if (event.getSlot() >= 17 && 44 >= event.getSlot()) {

                if (event.getCurrentItem() == null) return;
                if (event.getCurrentItem().getType().equals(Material.AIR)) return;
                if (!event.getCurrentItem().hasItemMeta()) return;
                if (!event.getCurrentItem().getItemMeta().hasLocalizedName()) return;

                // Prepare variables
                String[] args = event.getCurrentItem().getItemMeta().getLocalizedName().split(",");
                String type = args[0];
                Integer category = Integer.parseInt(args[3]);
                Integer page = Integer.parseInt(args[4]);
                Integer id = Integer.parseInt(args[5]);

                if (type.equalsIgnoreCase("adjust")) {
                    Utils.playSound((Player) event.getWhoClicked(), "Click");
                    plugin.getBuyHandler().openBuy((Player) event.getWhoClicked(), category, page, event.getCurrentItem(), id);
                    return;
                }

                if (type.equalsIgnoreCase("single")) {
                    Utils.playSound((Player) event.getWhoClicked(), "Buy");
                    // A "single" button always buys a quantity of 1, whatever the clicked stack's
                    // amount.
                    plugin.getBuyHandler().buy((Player) event.getWhoClicked(), event.getCurrentItem(), category, id, 1);
                    return;
                }
            }
        }
    }
}
