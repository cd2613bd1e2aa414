/*
 * Drives the buy shop end to end through ShopServer. Each test starts the plugin with the given
 * permissions, opens screens with run and click, and checks titles, slots, the balance (1000 at
 * start), the inventory, chat and the server log. Config edits are written before start, so the
 * plugin reads them when it enables.
 */
package cz.telrevel.bshop;

import static org.bukkit.event.inventory.ClickType.DOUBLE_CLICK;
import static org.bukkit.event.inventory.ClickType.LEFT;
import static org.bukkit.event.inventory.ClickType.MIDDLE;
import static org.bukkit.event.inventory.ClickType.RIGHT;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

class BuyTest extends ShopServer {

    @Test
    void opensShopForSelfAndOthers() throws Exception {
        start("bshop.buy");
        Player alex = server.join("Alex", 0);

        run("bshop buy");
        assertEquals("bShop - Buy - Blocks", title());
        // Naming a player also needs bshop.buy.others. An offline name is refused before any
        // screen opens, and an online one opens that player's shop.
        run("bshop buy Alex");
        assertEquals("You do not have permission.", lastMessage());
        steve.addPermission("bshop.buy.others");
        run("bshop buy Herobrine");
        assertEquals("That player is not online.", lastMessage());
        run("bshop buy Alex");
        assertEquals("bShop - Buy - Blocks", ChatColor.stripColor(alex.getOpenInventory().getTitle()));

        // Alex holds no permissions, so plain bshop is refused just as bshop buy is.
        for (String commandLine : List.of("bshop buy", "bshop")) {
            alex.messages.clear();
            server.dispatchCommand(alex, commandLine);
            assertEquals("You do not have permission.", alex.messages.get(0), commandLine);
        }
    }

    @Test
    void browsesCategoriesPagesAndSale() throws Exception {
        List<Object> edits = new ArrayList<>();
        // Adds ids 4 to 30 to category 1, each priced at its id, so the category spans two pages.
        for (int id = 4; id <= 30; id++)
            edits.addAll(List.of("Shops.Buy.1." + id, Map.of("Mat", "DIRT", "Price", id, "Type", "single", "Method", "item", "Name", "Dirt " + id)));
        edit("config.yml", edits.toArray());
        start("bshop.buy");
        run("bshop");

        click(1);
        assertEquals("bShop - Buy - Ores and p.", title());
        assertEquals(Material.DIAMOND, slot(18).getType());
        click(0);
        // A page shows 27 items in slots 18 to 44, so id 27 sits in slot 44. The next page, opened
        // by slot 53, holds ids 28 to 30 in slots 18 to 20.
        assertEquals("Dirt 27", slot(44).getItemMeta().getDisplayName());
        click(53);
        assertEquals("Dirt 28", slot(18).getItemMeta().getDisplayName());
        assertEquals("Dirt 30", slot(20).getItemMeta().getDisplayName());
        assertNull(slot(21));
        click(45);
        assertEquals(Material.STONE, slot(18).getType());
        click(8);
        assertEquals("bShop - Sell", title());
    }

    @Test
    void buysSingleItem() throws Exception {
        start("bshop.buy");
        run("bshop");
        click(1);
        click(18);

        assertEquals(900, balance());
        assertTrue(steve.getInventory().contains(Material.DIAMOND, 1));
        assertEquals("You bought 1x Diamond for 100.0$", lastMessage());
    }

    @Test
    void buyNeedsMoneyAndSpace() throws Exception {
        start("bshop.buy");
        // This leaves 100, exactly one diamond's price, so the first buy empties the balance and
        // the second is refused.
        shop.getVault().getEconomy().withdrawPlayer(steve, 900);
        run("bshop");
        click(1);
        click(18);
        assertEquals(0, balance());
        click(18);
        assertEquals("You do not have enough money.", lastMessage());
        assertFalse(steve.getInventory().contains(Material.DIAMOND, 2));

        shop.getVault().getEconomy().depositPlayer(steve, 1000);
        // One diamond plus 35 full stacks fill all 36 main slots, so the buy is refused and the
        // balance stays at 1000.
        steve.getInventory().addItem(new ItemStack(Material.DIRT, 35 * 64));
        click(18);
        assertEquals("Your inventory is full.", lastMessage());
        assertEquals(1000, balance());
    }

    @Test
    void whatDoesNotFitIsDropped() throws Exception {
        // Turns category 2's first item into a diamond sword that is bought through the quantity
        // screen.
        edit("config.yml", "Shops.Buy.2.1.Mat", "DIAMOND_SWORD", "Shops.Buy.2.1.Type", "adjust");
        start("bshop.buy");
        steve.getInventory().addItem(new ItemStack(Material.DIRT, 35 * 64));
        run("bshop");
        click(1);
        click(18);
        // Slot 32 raises the quantity to 2 and slot 29 buys both for 200. One sword fits the last
        // free slot, and the other is dropped, as the log records.
        click(32);
        click(29);

        assertEquals(800, balance());
        assertTrue(steve.getInventory().contains(Material.DIAMOND_SWORD, 1));
        assertTrue(server.log.contains("dropped 1x DIAMOND_SWORD"));
    }

    @Test
    void buysQuantityOnAdjustScreen() throws Exception {
        start("bshop.buy");
        run("bshop");
        click(19);
        assertEquals(Material.OAK_LOG, slot(29).getType());
        // A right click adds 32, so 1 + 32 = 33 logs at 2.5 each cost 82.5.
        click(32, RIGHT);
        assertEquals("Buy 33x for 82.5$", ChatColor.stripColor(slot(29).getItemMeta().getLore().get(0)));

        click(29);
        assertEquals(1000 - 82.5, balance());
        assertTrue(steve.getInventory().contains(Material.OAK_LOG, 33));
        click(45);
        assertEquals("bShop - Buy - Blocks", title());
        assertEquals(Material.STONE, slot(18).getType());
        assertNull(slot(32));
    }

    @Test
    void quantityStaysBetweenOneAndSixtyFour() throws Exception {
        start("bshop.buy");
        run("bshop");
        click(18);

        // Each row is slot, click type and expected amount. On slot 32 a left click adds 1, a
        // middle click 16 and a right click 32, capped at 64. Slot 33 subtracts the same amounts,
        // floored at 1, and a double click changes nothing.
        Object[][] clicks = {{32, RIGHT, 33}, {32, MIDDLE, 49}, {32, MIDDLE, 64}, {32, LEFT, 64}, {32, RIGHT, 64},
                {33, RIGHT, 32}, {33, MIDDLE, 16}, {33, LEFT, 15}, {33, MIDDLE, 1}, {33, LEFT, 1}, {32, LEFT, 2},
                {32, DOUBLE_CLICK, 2}, {33, RIGHT, 1}};
        for (Object[] step : clicks) {
            click((int) step[0], (ClickType) step[1]);
            assertEquals(step[2], slot(29).getAmount(), Arrays.toString(step));
        }
    }

    @Test
    void buysByCommand() throws Exception {
        start("bshop.buy");
        run("bshop");
        click(1);
        // Slot 20 of category 2 is a command item costing 500. The console runs its commands with
        // the player's name and the price filled in, and no feather is given.
        click(20);

        assertEquals(500, balance());
        assertTrue(server.log.contains("[Server] CONSOLE ran /lp user Steve permission set essentials.fly true"));
        assertTrue(server.log.contains("[Server] CONSOLE ran /say Steve bought Fly (1x FEATHER) for 500.0$"));
        assertFalse(steve.getInventory().contains(Material.FEATHER, 1));
    }
}
