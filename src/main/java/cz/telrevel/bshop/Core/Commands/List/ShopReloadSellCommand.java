/*
 * Rebuilds only the sell side, and only while the main config's RandomSell flag is true: it
 * reloads the main config and calls the sell handler's setup with true, otherwise it sends the
 * lang 'randomsellcmdfail' message. Colour codes are translated with ChatColor directly.
 */
package cz.telrevel.bshop.Core.Commands.List;

import cz.telrevel.bshop.Other.ICommand;
import cz.telrevel.bshop.Shop;

import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;

public class ShopReloadSellCommand implements ICommand {

    @Override
    public String getLabel() {
        return "reloadsell";
    }

    @Override
    public String getUsage() {
        return "bshop reloadsell";
    }

    @Override
    public String getPermission() {
        return "bshop.reloadsell";
    }

    @Override
    public String getDescription() {
        return "Reloads the sell portion of the plugin";
    }

    @Override
    public Integer getMinArgs() {
        return 1;
    }

    @Override
    public Integer getMaxArgs() {
        return 1;
    }

    @Override
    public void perform(final Shop plugin, final CommandSender sender, final String[] args) {
        if (!plugin.getCfg().getBoolean("RandomSell")) {
            sender.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.getLang().getString("randomsellcmdfail")));
            return;
        }

        // The config is reloaded before setup(true) so the sell handler is built from the current
        // settings.
        plugin.setCfg(plugin.getCfg().reload());
        plugin.getSellHandler().setup(true);

        sender.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.getLang().getString("randomsellcmd")));
    }

    @Override
    public List<String> tabComplete(final Shop plugin, final CommandSender sender, final String[] args) {
        // This null is passed on by the dispatcher, and Bukkit then falls back to its default
        // completion of online player names.
        return null;
    }
    
}
