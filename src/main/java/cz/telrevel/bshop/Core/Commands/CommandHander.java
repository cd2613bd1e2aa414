/*
 * Routes every /bshop invocation: the constructor registers four subcommands, onCommand matches
 * the first argument against their labels case-insensitively, checks that subcommand's permission
 * and argument bounds, then calls perform, and onTabComplete uses the same lookup for completion.
 * The list order matters, because the first entry (the buy command) is also the fallback. That
 * fallback runs when no argument is given, or when the first argument matches no subcommand label
 * and is neither about nor help. Player-facing messages come from the plugin's lang config and are
 * colour-translated through Utils.cc.
 */
package cz.telrevel.bshop.Core.Commands;

import cz.telrevel.bshop.Core.Commands.List.ShopOpenCommand;
import cz.telrevel.bshop.Core.Commands.List.ShopReloadCommand;
import cz.telrevel.bshop.Core.Commands.List.ShopReloadSellCommand;
import cz.telrevel.bshop.Core.Commands.List.ShopSellOpenCommand;
import cz.telrevel.bshop.Other.ICommand;
import cz.telrevel.bshop.Other.Utils;
import cz.telrevel.bshop.Shop;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;

public class CommandHander implements CommandExecutor, TabCompleter {

    private final Shop plugin;
    /**
     * Registration order doubles as priority: lookups stop at the first matching label, and index
     * 0 is the default command used by onCommand's fallback.
     */
    private final List<ICommand> subCommands = new ArrayList<>();

    public CommandHander(final Shop plugin) {
        this.plugin = plugin;

        // Open main basic inventory
        this.subCommands.add(new ShopOpenCommand());

        // Reload config
        this.subCommands.add(new ShopReloadCommand());

        // Sell open
        this.subCommands.add(new ShopSellOpenCommand());

        // Reload sell config
        this.subCommands.add(new ShopReloadSellCommand());
    }

    @Override
    public boolean onCommand(final CommandSender sender, final Command command, final String label, final String[] args) {
        if (args.length > 0) {
            for (final ICommand subCommand : this.subCommands) {
                if (subCommand.getLabel() != null && subCommand.getLabel().equalsIgnoreCase(args[0])) {
                    if (subCommand.getPermission() != null && !sender.hasPermission(subCommand.getPermission())) {
                        sender.sendMessage(Utils.cc(plugin.getLang().getString("perms")));
                        // Returning false also makes Bukkit print the command's registered usage
                        // after this message.
                        return false;
                    }

                    // args still holds the subcommand label, so '/bshop reload' gives length 1 and
                    // passes reload's bounds of 1..1, while '/bshop reload x' gives length 2 and
                    // gets the usage message.
                    if (args.length >= subCommand.getMinArgs() && args.length <= subCommand.getMaxArgs()) {
                        subCommand.perform(this.plugin, sender, args);
                    } else {
                        sender.sendMessage(Utils.cc(plugin.getLang().getString("usage").replace("%usage%", subCommand.getUsage())));
                        return false;
                    }

                    return true;
                }
            }

            if (args[0].equalsIgnoreCase("about")) {
                sender.sendMessage(Utils.cc("&c&lServer &8&l» &7Plugin made by &eExampleDev"));
                return true;
            }

            if (args[0].equalsIgnoreCase("help")) {
                // Each configured help line is colour-translated separately and joined with
                // newlines into a single message.
                String msg = "";

                for (final String x : plugin.getLang().getStringList("help")) {
                    msg += Utils.cc(x) + "\n";
                }

                sender.sendMessage(msg);
                return true;
            }
        }

        // Reached with no arguments or an unrecognised first argument; the whole args array goes
        // to the first registered command without the min/max check, so '/bshop foo Steve' is
        // handled as a buy for Steve.
        if (this.subCommands.get(0).getPermission() != null && !sender.hasPermission(this.subCommands.get(0).getPermission())) {
            sender.sendMessage(Utils.cc(plugin.getLang().getString("perms")));
            return false;
        }

        this.subCommands.get(0).perform(this.plugin, sender, args);
        return true;
    }

    @Override
    public List<String> onTabComplete(final CommandSender sender, final Command command, final String label, final String[] args) {
        if (args.length > 0) {
            for (final ICommand subCommand : this.subCommands) {
                if (subCommand.getLabel() != null && subCommand.getLabel().equalsIgnoreCase(args[0])) {
                    if (subCommand.getPermission() != null && !sender.hasPermission(subCommand.getPermission())) {
                        return new ArrayList<>();
                    }

                    // Once a label matches, completion is handed over entirely to that subcommand,
                    // including for later argument positions.
                    return subCommand.tabComplete(this.plugin, sender, args);
                }
            }
        }

        // Otherwise offers the labels the sender has permission for that start with the typed
        // text, matched case-sensitively unlike the dispatch above; typing 're' yields reload and
        // reloadsell.
        final List<String> list = new ArrayList<>();
        for (final ICommand subCommand : this.subCommands) {
            if (subCommand.getPermission() != null && !sender.hasPermission(subCommand.getPermission())) {
                continue;
            }

            if (subCommand.getLabel() != null && subCommand.getLabel().startsWith(args[0])) {
                list.add(subCommand.getLabel());
            }
        }

        return list;
    }

}
