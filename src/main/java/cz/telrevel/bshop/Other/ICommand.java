package cz.telrevel.bshop.Other;

import cz.telrevel.bshop.Shop;

import java.util.List;

import org.bukkit.command.CommandSender;

/**
 * A /bshop subcommand. CommandHander matches the first argument against getLabel, checks getPermission and the
 * argument bounds (the label counts), then calls perform.
 */
public interface ICommand {
    String getLabel();

    String getUsage();

    String getPermission();

    String getDescription();

    Integer getMinArgs();

    Integer getMaxArgs();

    void perform(Shop plugin, CommandSender sender, String[] args);

    List<String> tabComplete(Shop plugin, CommandSender sender, String[] args);
}
