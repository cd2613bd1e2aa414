package cz.telrevel.bshop;

import cz.telrevel.bcore.Spigot.Other.Dataholder.Config;

import java.nio.file.Path;

import org.bukkit.ChatColor;
import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.io.TempDir;

/**
 * Starts the stand-in server in a temporary folder with the plug-in loaded from its plugin.yml, and acts as the
 * player Steve (balance 1000) does.
 */
abstract class ShopServer {
    @TempDir
    Path folder;
    Server server;
    Shop shop;
    Player steve;

    /** Sets paths to values in a config file of the data folder (the shipped one until edited), before or after start. */
    void edit(String file, Object... pathsAndValues) {
        Config config = Config.loadFromPlugin(Shop.class, file, folder + "/plugins/bShop/" + file);
        for (int i = 0; i < pathsAndValues.length; i += 2) config.set((String) pathsAndValues[i], pathsAndValues[i + 1]);
        config.save();
    }

    void start(boolean economy, boolean voidChest) throws Exception {
        server = new Server(folder.toFile());
        server.start(economy, voidChest);
        shop = (Shop) server.getPluginManager().getPlugin("bShop");
        steve = server.join("Steve", 1000);
    }

    void start(String... permissions) throws Exception {
        start(true, true);
        for (String permission : permissions) steve.addPermission(permission);
    }

    void run(String commandLine) {
        server.dispatchCommand(steve, commandLine);
    }

    /** BuyListener ignores a click less than 100 ms after the last. */
    void click(int slot, ClickType type) throws InterruptedException {
        Thread.sleep(110);
        server.click(steve, slot, type);
    }

    void click(int slot) throws InterruptedException {
        click(slot, ClickType.LEFT);
    }

    /** The open screen's title, colour codes left out. */
    String title() {
        return ChatColor.stripColor(steve.getOpenInventory().getTitle());
    }

    ItemStack slot(int index) {
        return steve.getOpenInventory().getTopInventory().getItem(index);
    }

    double balance() {
        return shop.getVault().getEconomy().getBalance(steve);
    }

    String lastMessage() {
        return steve.messages.get(steve.messages.size() - 1);
    }

    float price(String material) {
        return shop.getSellHandler().getSellObjects().get(material).getPrice();
    }
}
