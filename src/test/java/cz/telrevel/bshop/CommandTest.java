/*
 * Exercises the /bshop subcommands. reload rereads config.yml, lang.yml and random.yml after they
 * are edited on disk, and reloadsell works only while RandomSell is on. Help, about, argument
 * bounds, permission refusals and tab completion all follow each sender's permissions.
 */
package cz.telrevel.bshop;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

class CommandTest extends ShopServer {

    @Test
    void reloadReadsEditedFiles() throws Exception {
        start("bshop.buy", "bshop.sell", "bshop.reload");
        edit("config.yml", "Variables.Buy", "&aPurchase", "Shops.Buy.2.1.Price", 120);
        edit("lang.yml", "reload", "&aReloaded.");
        edit("random.yml", "Period", 7);
        run("bshop reload");

        assertEquals("Reloaded.", lastMessage());
        assertEquals(7, shop.getRandomCfg().getInt("Period"));
        run("bshop");
        assertEquals("bShop - Purchase - Blocks", title());
        click(1);
        click(18);
        // The reloaded diamond price of 120 leaves 1000 - 120 = 880.
        assertEquals(880, balance());
        run("bshop sell");
        assertEquals("bShop - Sell", title());
    }

    @Test
    void reloadSellPicksNewItemsOnlyWithRandomSell() throws Exception {
        start("bshop.reload", "bshop.reloadsell");
        long changeTime = shop.getRandomCfg().getLong("NextChangeTime");
        // Waits so that the new NextChangeTime, taken from the clock, is strictly later than the
        // old one.
        Thread.sleep(5);
        run("bshop reloadsell");
        assertEquals("New temporary sell items were picked.", lastMessage());
        assertTrue(shop.getRandomCfg().getLong("NextChangeTime") > changeTime);

        edit("config.yml", "RandomSell", false);
        run("bshop reload");
        run("bshop reloadsell");
        assertEquals("RandomSell is off.", lastMessage());
    }

    @Test
    void helpAboutUsagePermissionsAndCompletion() throws Exception {
        start("bshop.buy", "bshop.sell");
        run("bshop help");
        assertTrue(lastMessage().contains("/bshop sell [player] - sell items"));
        run("bshop about");
        assertEquals("Server » Plugin made by ExampleDev", lastMessage());
        run("bshop reload");
        assertTrue(steve.messages.contains("You do not have permission."));
        // sell takes at most one player name, so two arguments bring back the usage line.
        run("bshop sell a b");
        assertTrue(steve.messages.contains("Usage: /bshop sell <player>"));

        // Completion offers only the subcommands the sender may run. The console may run them all,
        // and the prefix "re" leaves two of them.
        assertEquals(List.of("buy", "sell"), server.tabComplete(steve, "bshop "));
        assertEquals(List.of("reload", "reloadsell"), server.tabComplete(server.getConsoleSender(), "bshop re"));
    }
}
