/*
 * Tests sell prices: temporary items being picked and renewed, prices drifting after sales and
 * being saved, the random price change mode, and prices served through the API and to VoidChest.
 * Prices are read live from the sell handler's objects.
 */
package cz.telrevel.bshop;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cz.telrevel.bcore.Spigot.Other.Dataholder.Config;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import me.shin1gamix.voidchest.VoidChest;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

class PriceTest extends ShopServer {

    private String listPrice(int slot) {
        return ChatColor.stripColor(shop.getSellHandler().getList().getItem(slot).getItemMeta().getLore().get(1));
    }

    @Test
    void temporaryItemsArePickedAndRenewedByTimer() throws Exception {
        start();
        Config random = shop.getRandomCfg();
        Set<String> picked = shop.getCfg().getKeys("Shops.SellTemporary");
        // Two or three items are picked. Each gets a minimum amount within its Min to Max in
        // random.yml, plus that file's price bounds.
        assertTrue(picked.size() >= 2 && picked.size() <= 3, picked.toString());
        for (String item : picked) {
            int min = shop.getCfg().getInt("Shops.SellTemporary." + item + ".Min");
            assertTrue(min >= random.getInt("Items." + item + ".Min") && min <= random.getInt("Items." + item + ".Max"), item);
            assertEquals(random.getDouble("Items." + item + ".PriceMin"), shop.getSellHandler().getSellObjects().get(item).getPriceMin(), 1e-5);
            assertEquals(random.getDouble("Items." + item + ".PriceMax"), shop.getSellHandler().getSellObjects().get(item).getPriceMax(), 1e-5);
        }

        server.tick(1200);
        assertTrue(steve.messages.isEmpty());
        // After 1200 ticks no change is due yet. A NextChangeTime of 0 makes the next timer run
        // swap the items, tell online players, play the level-up sound and set a later change
        // time.
        random.set("NextChangeTime", 0L);
        server.tick(1200);
        assertEquals(List.of("[bShop] The temporary sell items have changed!"), steve.messages);
        assertTrue(server.log.contains("[Steve] sound ENTITY_PLAYER_LEVELUP"));
        assertTrue(random.getLong("NextChangeTime") > System.currentTimeMillis());
    }

    @Test
    @Timeout(value = 10, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
    void pickSkipsItemsWithoutRarityAndTakesEachOnce() throws Exception {
        // Three items lose their rarity while 3 are asked for. The timeout ends the test if
        // picking never finishes, and only the two items left are taken, each once.
        edit("random.yml", "Items.DIAMOND.Rarity", 0, "Items.EMERALD.Rarity", 0, "Items.GOLD_INGOT.Rarity", 0, "Quantity.Min", 3, "Quantity.Max", 3);
        start();
        assertEquals(Set.of("IRON_INGOT", "COAL"), shop.getCfg().getKeys("Shops.SellTemporary"));
    }

    @Test
    void salesLowerSoldPricesRaiseOthersAndAreSaved() throws Exception {
        start("bshop.sell");
        steve.getInventory().addItem(new ItemStack(Material.WHEAT, 10));
        run("bshop sell");
        server.put(steve, 0, Material.WHEAT, 10);
        steve.closeInventory();

        // Selling 10 wheat takes its price from 2.0 to 1.8 and raises carrot from 1.5 to 1.575,
        // which is 5%. 1.8 lies below 2, the middle of wheat's 1 to 3 range, hence the ▼.
        assertEquals(1.8f, price("WHEAT"), 1e-5);
        assertEquals(1.575f, price("CARROT"), 1e-5);
        assertEquals("Price: 1.8$ ▼", listPrice(0));
        server.tick(6000);
        Config saved = Config.loadFromPlugin(Shop.class, "config.yml", folder + "/plugins/bShop/config.yml");
        assertEquals(1.8, saved.getDouble("Shops.Sell.WHEAT.Price.Now"), 1e-5);
    }

    @Test
    void fluctuationOfNeitherGroupLeavesPrices() throws Exception {
        edit("config.yml", "FluctuatingPrice.Stable", false, "FluctuatingPrice.Temporary", false);
        start("bshop.sell");
        steve.getInventory().addItem(new ItemStack(Material.WHEAT, 10));
        run("bshop sell");
        server.put(steve, 0, Material.WHEAT, 10);
        steve.closeInventory();

        assertEquals("You sold items for 20$", lastMessage());
        assertEquals(2f, price("WHEAT"));
    }

    @Test
    void fluctuationStaysWithinBounds() throws Exception {
        start();
        // Selling 200 wheat would push its price far below the range, but it stops at 1. Carrot
        // ends at 2 and cobblestone at 0.5.
        Shop.getApi().updatePrices(new HashMap<>(Map.of("WHEAT", 200)));
        assertEquals(1f, price("WHEAT"));
        assertEquals(2f, price("CARROT"));
        assertEquals(0.5f, price("COBBLESTONE"));
    }

    @Test
    void randomChangeMovesPricesByPercentWithinBounds() throws Exception {
        edit("config.yml", "FluctuatingPrice.Enabled", false, "RandomPriceChange.Enabled", true, "RandomPriceChange.ChangePercent", 10,
                "RandomPriceChange.Temporary", false, "Shops.Sell.WHEAT.Price.Now", 2.95);
        start();
        Map<String, Float> before = new HashMap<>();
        shop.getSellHandler().getSellObjects().forEach((item, object) -> before.put(item, object.getPrice()));
        server.tick(1);

        float wheat = price("WHEAT");
        assertTrue(wheat == 3f || Math.abs(wheat - 2.655f) < 1e-5, "" + wheat);
        assertTrue(Math.abs(price("CARROT") - 1.65f) < 1e-5 || Math.abs(price("CARROT") - 1.35f) < 1e-5);
        assertEquals("Price: " + (float) Math.round(wheat * 100) / 100 + "$ ▲", listPrice(0));
        for (String item : shop.getCfg().getKeys("Shops.SellTemporary")) assertEquals(before.get(item), price(item), item);
    }

    @Test
    void apiGivesAndUpdatesPrices() throws Exception {
        start();
        assertEquals(2.0, Shop.getApi().getPrice(new ItemStack(Material.WHEAT)));
        // Dirt isn't sold in the shop, so its price is 0. Updating with 10 wheat gives the same
        // 1.8 as a sale.
        assertEquals(0.0, Shop.getApi().getPrice(new ItemStack(Material.DIRT)));
        Shop.getApi().updatePrices(new HashMap<>(Map.of("WHEAT", 10)));
        assertEquals(1.8, Shop.getApi().getPrice(new ItemStack(Material.WHEAT)), 1e-5);
    }

    @Test
    void voidChestSalesUseShopPrices() throws Exception {
        start();
        VoidChest voidChest = (VoidChest) server.getPluginManager().getPlugin("VoidChest");
        // VoidChest's sale is paid at 10 × 2.0 = 20 and moves the wheat price just as a sale in
        // the shop does.
        assertEquals(20.0, voidChest.sell(new ItemStack(Material.WHEAT, 10)), 1e-5);
        assertEquals(1.8f, price("WHEAT"), 1e-5);
    }
}
