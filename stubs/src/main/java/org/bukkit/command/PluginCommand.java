// Stand-in for the Bukkit API's PluginCommand: a command from a plugin.yml, run by the executor its plug-in sets.
package org.bukkit.command;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginCommand extends Command {
    private final JavaPlugin plugin;
    private CommandExecutor executor;

    public PluginCommand(String name, String usage, JavaPlugin plugin) {
        super(name, usage);
        this.plugin = plugin;
    }

    public JavaPlugin getPlugin() {
        return plugin;
    }

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }

    /** Runs the executor; when it returns false, the sender is shown the usage from plugin.yml. */
    public boolean execute(CommandSender sender, String label, String[] args) {
        boolean success;
        try {
            success = executor != null && executor.onCommand(sender, this, label, args);
        } catch (RuntimeException e) {
            e.printStackTrace();
            sender.sendMessage("An internal error occurred while attempting to perform this command");
            return false;
        }
        if (!success && !getUsage().isEmpty()) sender.sendMessage(getUsage().replace("<command>", label));
        return success;
    }

    /** The executor's completions when it is a TabCompleter, else, or when it gives null, the online players' names. */
    public List<String> tabComplete(CommandSender sender, String label, String[] args) {
        List<String> list = executor instanceof TabCompleter completer ? completer.onTabComplete(sender, this, label, args) : null;
        if (list != null) return list;
        list = new ArrayList<>();
        for (Player player : Bukkit.getOnlinePlayers())
            if (player.getName().toLowerCase().startsWith(args[args.length - 1].toLowerCase())) list.add(player.getName());
        return list;
    }
}
