// Stand-in for the Minecraft server: it loads the plug-ins whose plugin.yml is on the class path, keeps the online
// players, the commands, the services and a clock that runs the timers, and prints what happens on its console.
package org.bukkit;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.economy.MemoryEconomy;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.server.ServerLoadEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

public class Server {
    private final File folder;
    private final PluginManager pluginManager = new PluginManager();
    private final ServicesManager servicesManager = new ServicesManager();
    private final Map<String, Player> players = new LinkedHashMap<>();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final List<BukkitRunnable> tasks = new CopyOnWriteArrayList<>();
    private long clock;
    /** Every line the console printed, colour codes left out. */
    public final List<String> log = new CopyOnWriteArrayList<>();
    private final CommandSender console = new CommandSender() {
        public String getName() {
            return "CONSOLE";
        }

        public void sendMessage(String message) {
            print(message);
        }

        public boolean hasPermission(String permission) {
            return true;
        }
    };

    /** A server whose folder is the given one: plug-ins get plugins/NAME/ in it. */
    public Server(File folder) {
        this.folder = folder;
        Bukkit.setServer(this);
    }

    /**
     * Registers the in-memory economy when asked, as Vault with an economy plug-in would, then loads every plug-in
     * whose plugin.yml is on the class path (VoidChest only when asked), those that others depend on first, enables
     * them and fires ServerLoadEvent.
     */
    public void start(boolean economy, boolean voidChest) throws Exception {
        if (economy) servicesManager.register(Economy.class, new MemoryEconomy());
        List<PluginDescriptionFile> found = new ArrayList<>();
        for (URL url : Collections.list(getClass().getClassLoader().getResources("plugin.yml"))) {
            try (InputStream in = url.openStream()) {
                PluginDescriptionFile description = new PluginDescriptionFile(in);
                if (voidChest || !description.getName().equals("VoidChest")) found.add(description);
            }
        }
        found.sort(Comparator.comparing(d -> found.stream().noneMatch(other -> other.getDepend().contains(d.getName()) || other.getSoftDepend().contains(d.getName()))));
        for (PluginDescriptionFile description : found) {
            JavaPlugin plugin = (JavaPlugin) Class.forName(description.getMain()).getDeclaredConstructor().newInstance();
            plugin.init(this, description, new File(folder, "plugins/" + description.getName()));
            for (Map.Entry<String, Map<?, ?>> command : description.getCommands().entrySet())
                commands.put(command.getKey(), new PluginCommand(command.getKey(), java.util.Objects.toString(command.getValue().get("usage"), ""), plugin));
            print("Enabling " + description.getName() + " v" + description.getVersion());
            pluginManager.enablePlugin(plugin);
        }
        pluginManager.callEvent(new ServerLoadEvent());
    }

    /** Disables the plug-ins, the last enabled first. */
    public void stop() {
        List<JavaPlugin> plugins = new ArrayList<>(pluginManager.getPlugins());
        Collections.reverse(plugins);
        plugins.forEach(pluginManager::disablePlugin);
    }

    /** Drops a disabled plug-in's commands and timers. */
    public void unload(JavaPlugin plugin) {
        commands.values().removeIf(command -> command.getPlugin() == plugin);
        tasks.removeIf(task -> task.getPlugin() == plugin);
    }

    /** A player joins, with that balance in the economy when there is one. */
    public Player join(String name, double balance) {
        Player player = new Player(name);
        players.put(name.toLowerCase(), player);
        Economy economy = servicesManager.load(Economy.class);
        if (economy != null) economy.depositPlayer(player, balance);
        print(name + " joined the game");
        return player;
    }

    public Player getPlayer(String name) {
        return players.get(name.toLowerCase());
    }

    public Collection<Player> getOnlinePlayers() {
        return new ArrayList<>(players.values());
    }

    public CommandSender getConsoleSender() {
        return console;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public ServicesManager getServicesManager() {
        return servicesManager;
    }

    public PluginCommand getPluginCommand(String name) {
        return commands.get(name.toLowerCase());
    }

    /** The timers running, in the order they were started. */
    public List<BukkitRunnable> getTasks() {
        return tasks;
    }

    public long getClock() {
        return clock;
    }

    /** Advances the clock tick by tick (20 a second), running each timer that falls due. */
    public void tick(long ticks) {
        for (long i = 0; i < ticks; i++) {
            clock++;
            for (BukkitRunnable task : tasks) {
                if (!task.due(clock)) continue;
                try {
                    task.run();
                } catch (RuntimeException e) {
                    print("Task of " + task.getPlugin().getName() + " failed: " + e);
                    e.printStackTrace();
                }
            }
        }
    }

    /** Runs a command line, without its '/', as the sender; a line no plug-in owns is printed as run by the server. */
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.split(" ");
        PluginCommand command = getPluginCommand(words[0]);
        if (command == null) {
            print("[Server] " + sender.getName() + " ran /" + commandLine);
            return false;
        }
        return command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    /** The completions of the last word of a command line, without its '/'. */
    public List<String> tabComplete(CommandSender sender, String commandLine) {
        String[] words = commandLine.split(" ", -1);
        PluginCommand command = getPluginCommand(words[0]);
        return command == null ? List.of() : command.tabComplete(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    public int broadcastMessage(String message) {
        print(message);
        players.values().forEach(player -> player.sendMessage(message));
        return players.size();
    }

    /** A click of the player on a slot of the open inventory, as the client sends it. */
    public InventoryClickEvent click(Player player, int slot, ClickType click) {
        InventoryAction action = switch (click) {
            case LEFT -> InventoryAction.PICKUP_ALL;
            case RIGHT -> InventoryAction.PICKUP_HALF;
            case MIDDLE -> InventoryAction.CLONE_STACK;
            case DOUBLE_CLICK -> InventoryAction.COLLECT_TO_CURSOR;
        };
        InventoryClickEvent event = new InventoryClickEvent(player.getOpenInventory(), slot, click, action);
        pluginManager.callEvent(event);
        return event;
    }

    /** Moves items from the player's own inventory into an empty slot of the open inventory, unless a plug-in cancels the click. */
    public boolean put(Player player, int slot, Material material, int amount) {
        Inventory top = player.getOpenInventory().getTopInventory();
        if (top.getItem(slot) != null || !player.getInventory().contains(material, amount))
            throw new IllegalArgumentException("the slot is taken or the player has fewer than " + amount + "x " + material);
        InventoryClickEvent event = new InventoryClickEvent(player.getOpenInventory(), slot, ClickType.LEFT, InventoryAction.PLACE_ALL);
        pluginManager.callEvent(event);
        if (event.isCancelled()) return false;
        player.getInventory().removeItem(new ItemStack(material, amount));
        top.setItem(slot, new ItemStack(material, amount));
        return true;
    }

    /** Prints a line on the console, colour codes left out. */
    public void print(String text) {
        String line = ChatColor.stripColor(text);
        log.add(line);
        System.out.println(line);
    }
}
