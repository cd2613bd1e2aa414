/*
 * Opens the sell inventory through the plugin's sell handler, for the sender or, with
 * bshop.sell.others, for an online player named at args[1]. It mirrors the buy command's argument
 * handling, except that the handler's open takes only the player. The dispatcher's fallback uses
 * the buy command instead, so in the shown code this runs only when args[0] matches 'sell'.
 */
package cz.telrevel.bshop.Core.Commands.List;

import cz.telrevel.bshop.Other.ICommand;
import cz.telrevel.bshop.Other.Utils;
import cz.telrevel.bshop.Shop;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class ShopSellOpenCommand implements ICommand {

    @Override
    public String getLabel() {
        return "sell";
    }

    @Override
    public String getUsage() {
        return "/bshop sell <player>";
    }

    @Override
    public String getPermission() {
        return "bshop.sell";
    }

    @Override
    public String getDescription() {
        return "";
    }

    @Override
    public Integer getMinArgs() {
        return 0;
    }

    @Override
    public Integer getMaxArgs() {
        // Max 2 allows '/bshop sell <player>'; a third word makes the dispatcher send the usage
        // message instead.
        return 2;
    }

    @Override
    public void perform(final Shop plugin, final CommandSender sender, final String[] args) {
        // These lengths cover "/bshop" fallbacks and "/bshop sell", for the sender itself, so the
        // console is shown the usage instead.
        if (args.length <= 1 && !(sender instanceof Player)) {
            sender.sendMessage(Utils.cc(plugin.getLang().getString("usage").replace("%usage%", getUsage())));
            return;
        }
        if (args.length == 0 || args.length == 1) {
            Utils.playSound(((Player)sender), "Open");
            plugin.getSellHandler().open(((Player)sender));
        } else {
            if (sender.hasPermission("bshop.sell.others")) {
                // Name lookup resolves only online players; an unknown or offline name yields null
                // and the offline message from the main config.
                final Player player = Bukkit.getPlayer(args[1]);

                if (player == null) {
                    sender.sendMessage(Utils.cc(plugin.getCfg().getString("offline")));
                } else {
                    Utils.playSound(player, "Open");
                    plugin.getSellHandler().open(player);
                }
            } else {
                // Without bshop.sell.others the sender only gets the lang 'perms' message;
                // bshop.sell alone does not cover other players.
                sender.sendMessage(Utils.cc(plugin.getLang().getString("perms")));
            }
        }
    }

    @Override
    public List<String> tabComplete(final Shop plugin, final CommandSender sender, final String[] args) {
        return new ArrayList<>();
    }

}
