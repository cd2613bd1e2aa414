/*
 * Tests the sell screen. What the player puts in is sold when the screen closes. Items that can't
 * be sold, or that fall below a minimum amount, come back, or are dropped when the inventory is
 * full. The screen also leads to the price list and the buy shop.
 */
package cz.telrevel.bshop;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

class SellTest extends ShopServer {

    @Test
    void sellsWhatIsPutInWhenClosed() throws Exception {
        start("bshop.sell");
        steve.getInventory().addItem(new ItemStack(Material.WHEAT, 10), new ItemStack(Material.DIRT, 5));
        run("bshop sell");
        assertEquals("bShop - Sell", title());
        server.put(steve, 0, Material.WHEAT, 10);
        server.put(steve, 1, Material.DIRT, 5);
        steve.closeInventory();

        // 10 wheat at 2.0 each add 20 to the 1000. The dirt can't be sold and goes back to the
        // inventory.
        assertEquals(1020, balance());
        assertEquals("You sold items for 20$", lastMessage());
        assertTrue(steve.getInventory().contains(Material.DIRT, 5));
        assertFalse(steve.getInventory().contains(Material.WHEAT, 1));

        Player alex = server.join("Alex", 0);
        run("bshop sell Alex");
        assertEquals("You do not have permission.", lastMessage());
        steve.addPermission("bshop.sell.others");
        run("bshop sell Herobrine");
        assertEquals("That player is not online.", lastMessage());
        run("bshop sell Alex");
        assertEquals("bShop - Sell", ChatColor.stripColor(alex.getOpenInventory().getTitle()));
    }

    @Test
    void unsellableItemsAndTooFewComeBack() throws Exception {
        start("bshop.sell");
        steve.getInventory().addItem(new ItemStack(Material.DIRT, 5), new ItemStack(Material.COBBLESTONE, 15));
        run("bshop sell");
        server.put(steve, 0, Material.DIRT, 5);
        steve.closeInventory();
        assertEquals("Some items can not be sold and were given back.", lastMessage());
        assertTrue(steve.getInventory().contains(Material.DIRT, 5));

        run("bshop sell");
        server.put(steve, 0, Material.COBBLESTONE, 15);
        steve.closeInventory();
        // 15 cobblestone is below its minimum of 16, so all of it comes back and the balance stays
        // at 1000.
        assertEquals("You must sell at least 16x COBBLESTONE.", lastMessage());
        assertTrue(steve.getInventory().contains(Material.COBBLESTONE, 15));
        assertEquals(1000, balance());

        run("bshop sell");
        server.put(steve, 0, Material.COBBLESTONE, 15);
        // Filling the inventory after the cobblestone is put in leaves no room for it on close, so
        // it is dropped.
        steve.getInventory().addItem(new ItemStack(Material.DIRT, 36 * 64));
        steve.closeInventory();
        assertTrue(server.log.contains("dropped 15x COBBLESTONE"));
    }

    @Test
    void sellScreenLeadsToPriceListAndBuyShop() throws Exception {
        start("bshop.sell");
        run("bshop sell");
        click(53);
        assertEquals("bShop - Sell - Prices", title());
        // The next change is a little under a day away, and the lore shows days, hours and minutes
        // but no seconds.
        assertEquals("Items on the right change in 0d 23h 59m", ChatColor.stripColor(slot(49).getItemMeta().getLore().get(0)));
        assertEquals(Material.WHEAT, slot(0).getType());
        // Slot 0 holds a stable item, and slot 5 holds one of the temporary items.
        assertTrue(shop.getCfg().exists("Shops.SellTemporary." + slot(5).getType()));

        click(45);
        assertEquals("bShop - Sell", title());
        steve.getInventory().addItem(new ItemStack(Material.WHEAT, 10));
        server.put(steve, 0, Material.WHEAT, 10);
        // On the sell screen, slot 45 opens the buy shop and sells the wheat that was put in on
        // the way, giving 1020.
        click(45);
        assertEquals("bShop - Buy - Blocks", title());
        assertEquals(1020, balance());
    }
}
