// The stand-in server's console: starts the Server in run/ and plays the players from standard input, a line at a
// time (the lines are listed in README.md). Options: --no-economy, --no-voidchest.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.List;
import java.util.Objects;

import me.shin1gamix.voidchest.VoidChest;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public final class Console {
    private Console() {
    }

    public static void main(String[] args) throws Exception {
        List<String> options = List.of(args);
        Server server = new Server(new File("run"));
        server.start(!options.contains("--no-economy"), !options.contains("--no-voidchest"));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("stop"); ) {
            try {
                run(server, line);
            } catch (RuntimeException e) {
                server.print("error: " + e);
            }
        }
        server.stop();
        System.exit(0);
    }

    private static void run(Server server, String line) {
        String[] w = line.trim().split("\\s+");
        switch (w[0]) {
            case "" -> { }
            case "join" -> server.join(w[1], w.length > 2 ? Double.parseDouble(w[2]) : 0);
            case "perm" -> player(server, w[1]).addPermission(w[2]);
            case "tab" -> {
                String[] parts = line.split(" ", 3);
                server.print(server.tabComplete(sender(server, parts[1]), parts[2].substring(1)).toString());
            }
            case "click" -> server.click(player(server, w[1]), Integer.parseInt(w[2]),
                    w.length < 4 ? ClickType.LEFT : w[3].equals("double") ? ClickType.DOUBLE_CLICK : ClickType.valueOf(w[3].toUpperCase()));
            case "give" -> player(server, w[1]).getInventory().addItem(new ItemStack(Material.valueOf(w[2]), Integer.parseInt(w[3])));
            case "put" -> {
                if (!server.put(player(server, w[1]), Integer.parseInt(w[2]), Material.valueOf(w[3]), Integer.parseInt(w[4])))
                    server.print("the click was cancelled");
            }
            case "close" -> player(server, w[1]).closeInventory();
            case "show" -> show(server, player(server, w[1]));
            case "tick" -> server.tick(Long.parseLong(w[1]));
            case "voidchest" -> {
                VoidChest voidChest = Objects.requireNonNull((VoidChest) server.getPluginManager().getPlugin("VoidChest"), "VoidChest is not loaded");
                server.print("VoidChest profit: " + voidChest.sell(new ItemStack(Material.valueOf(w[1]), Integer.parseInt(w[2]))));
            }
            default -> {
                if (w.length < 2 || !w[1].startsWith("/")) throw new IllegalArgumentException("unknown line: " + line);
                server.dispatchCommand(sender(server, w[0]), line.trim().split("\\s+", 2)[1].substring(1));
            }
        }
    }

    private static CommandSender sender(Server server, String name) {
        return name.equals("console") ? server.getConsoleSender() : player(server, name);
    }

    private static Player player(Server server, String name) {
        return Objects.requireNonNull(server.getPlayer(name), "no player " + name + " is online");
    }

    private static void show(Server server, Player player) {
        Inventory top = player.getOpenInventory().getTopInventory();
        server.print("open: " + (top == player.getInventory() ? "nothing" : player.getOpenInventory().getTitle()));
        if (top != player.getInventory()) showSlots(server, "  ", top);
        Economy economy = server.getServicesManager().load(Economy.class);
        server.print("balance: " + (economy == null ? "no economy" : economy.getBalance(player)));
        showSlots(server, "  own ", player.getInventory());
    }

    private static void showSlots(Server server, String prefix, Inventory inventory) {
        for (int i = 0; i < inventory.getSize(); i++)
            if (inventory.getItem(i) != null) server.print(prefix + i + ": " + inventory.getItem(i));
    }
}
