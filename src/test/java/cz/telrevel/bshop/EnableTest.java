/*
 * Checks how the plugin enables. Normally it writes its three config files, registers bshop and
 * schedules the price-save and sell-reset timers. With both price modes on, or with no economy, it
 * disables itself and registers no command.
 */
package cz.telrevel.bshop;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cz.telrevel.bshop.Core.Tasks.PriceSaveTimer;
import cz.telrevel.bshop.Core.Tasks.RandomPriceChangeTimer;
import cz.telrevel.bshop.Core.Tasks.SellResetTimer;

import java.util.List;

import org.junit.jupiter.api.Test;

class EnableTest extends ShopServer {

    @Test
    void enableWritesConfigsAndSetsUpShopCommandAndTimers() throws Exception {
        start("bshop.buy");

        assertTrue(shop.isEnabled());
        for (String file : List.of("config.yml", "random.yml", "lang.yml"))
            assertTrue(folder.resolve("plugins/bShop/" + file).toFile().isFile(), file);
        run("bshop");
        assertEquals("bShop - Buy - Blocks", title());
        // DatabaseKeepAlive is filtered out, so the list must hold exactly these two timers, in
        // scheduling order.
        assertEquals(List.of(PriceSaveTimer.class, SellResetTimer.class),
                server.getTasks().stream().filter(task -> !task.getClass().getSimpleName().equals("DatabaseKeepAlive")).map(Object::getClass).toList());
    }

    @Test
    void refusesToRunWithBothPriceModes() throws Exception {
        // As the logged refusal shows, the shipped config already enables FluctuatingPrice, so
        // this line turns on the second mode.
        edit("config.yml", "RandomPriceChange.Enabled", true);
        start();

        assertFalse(shop.isEnabled());
        assertTrue(server.log.contains("[bShop] - Both FluctuatingPrice and RandomPriceChange can not be enabled together"));
        assertNull(server.getPluginCommand("bshop"));
        assertTrue(server.getTasks().stream().noneMatch(task -> task instanceof RandomPriceChangeTimer));
    }

    @Test
    void refusesToRunWithoutEconomy() throws Exception {
        // No economy is registered, so hooking Vault throws and the plugin stops.
        start(false, true);

        assertFalse(shop.isEnabled());
        assertTrue(server.log.contains(" - Plugin nemuze pracovat bez Vaultu.. Vypinam.."));
        assertNull(server.getPluginCommand("bshop"));
    }
}
