/*
 * Reloads the main config, random config and language file, then rebuilds the sell and buy
 * handlers, reporting each step to the console and the elapsed milliseconds to the sender. The
 * handlers are set up last so they read the freshly loaded values.
 */
package cz.telrevel.bshop.Core.Commands.List;

import cz.telrevel.bshop.Other.ICommand;
import cz.telrevel.bshop.Other.Utils;
import cz.telrevel.bshop.Shop;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;

public class ShopReloadCommand implements ICommand {

    @Override
    public String getLabel() {
        return "reload";
    }

    @Override
    public String getUsage() {
        return "/bshop reload";
    }

    @Override
    public String getPermission() {
        return "bshop.reload";
    }

    @Override
    public String getDescription() {
        return "";
    }

    /**
     * Both bounds are 1 because args includes the label, so only the bare '/bshop reload' passes
     * the dispatcher.
     */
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
        // Start time for the duration put into the reply; a reload taking 42 ms sends the lang
        // 'reload' text with '42' filled in by Utils.parseArgs.
        final Long ms = System.currentTimeMillis();

        plugin.getLogger().info("");
        Bukkit.getConsoleSender().sendMessage(" §a- Config znovu nacten");
        // The main config's reload result is stored back into the plugin, whereas the random
        // config and language are reloaded on the objects already held.
        plugin.setCfg(plugin.getCfg().reload());

        Bukkit.getConsoleSender().sendMessage(" §a- Random Config znovu nacten");
        plugin.getRandomCfg().reload();

        Bukkit.getConsoleSender().sendMessage(" §a- Jazyk znovu nacten");
        plugin.getLang().reload();

        Bukkit.getConsoleSender().sendMessage(" §a- Nastavuji shop");
        plugin.getSellHandler().setup();
        plugin.getBuyHandler().setup();

        sender.sendMessage(Utils.cc(Utils.parseArgs(plugin.getLang().getString("reload"), System.currentTimeMillis() - ms + "")));
    }

    @Override
    public List<String> tabComplete(final Shop plugin, final CommandSender sender, final String[] args) {
        return new ArrayList<>();
    }

}
