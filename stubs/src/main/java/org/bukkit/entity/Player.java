// Stand-in for the Bukkit API's Player: an online player with a 36-slot inventory, the permissions granted to it and
// the messages it got (printed and kept).
package org.bukkit.entity;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;

public class Player implements CommandSender, OfflinePlayer {
    private static final World WORLD = new World();
    private final String name;
    private final Set<String> permissions = new HashSet<>();
    /** Every message the player got, colour codes left out. */
    public final List<String> messages = new CopyOnWriteArrayList<>();
    private final Inventory inventory = new Inventory(36, "Crafting", InventoryType.PLAYER);
    private InventoryView openInventory = new InventoryView(inventory, this);

    public Player(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void sendMessage(String message) {
        messages.add(ChatColor.stripColor(message));
        Bukkit.getServer().print("[" + name + "] " + message);
    }

    public boolean hasPermission(String permission) {
        return permissions.contains(permission);
    }

    /** Grants a permission, as a permissions plug-in would. */
    public void addPermission(String permission) {
        permissions.add(permission);
    }

    public Inventory getInventory() {
        return inventory;
    }

    public Location getLocation() {
        return new Location();
    }

    public World getWorld() {
        return WORLD;
    }

    public void playSound(Location location, Sound sound, float volume, float pitch) {
        Bukkit.getServer().print("[" + name + "] sound " + sound);
    }

    /** The open inventory's view; with none open, the view of the player's own inventory. */
    public InventoryView getOpenInventory() {
        return openInventory;
    }

    /** Closes what is open first, firing InventoryCloseEvent for it. */
    public InventoryView openInventory(Inventory inventory) {
        closeInventory();
        openInventory = new InventoryView(inventory, this);
        return openInventory;
    }

    public void closeInventory() {
        if (openInventory.getTopInventory() == inventory) return;
        Bukkit.getPluginManager().callEvent(new InventoryCloseEvent(openInventory));
        openInventory = new InventoryView(inventory, this);
    }
}
