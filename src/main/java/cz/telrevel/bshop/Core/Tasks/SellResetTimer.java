/*
 * On each run, checks whether the stored NextChangeTime, compared as epoch milliseconds, has
 * passed. If it has, rebuilds the sell offer through the sell handler's setup, broadcasts the
 * configured lines and plays the ShopReset sound to online players.
 */
package cz.telrevel.bshop.Core.Tasks;

import cz.telrevel.bshop.Other.Utils;
import cz.telrevel.bshop.Shop;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

public class SellResetTimer extends BukkitRunnable {

    private final Shop plugin;

    public SellResetTimer(Shop plugin) {
        this.plugin = plugin;
    }

    @Override
    public void run() {
        if (plugin.getRandomCfg().getLong("NextChangeTime") <= System.currentTimeMillis()) {
            plugin.getSellHandler().setup();

            //broadcast
            List<String> ls = plugin.getLang().getStringList("sellChangeBroadcast");
            // A broadcast list of one empty line turns off the broadcast, and because this
            // returns, it also skips the sound.
            if (ls.size() == 1 && ls.get(0).equals("")) return;

            for (String line : plugin.getLang().getStringList("sellChangeBroadcast"))
                Bukkit.broadcastMessage(Utils.cc(line));

            //play sound
            if(!plugin.getCfg().getString("Sounds.ShopReset").equals("")){

                for(Player player : Bukkit.getOnlinePlayers()){
                    Utils.playSound(player, "ShopReset");
                }
            }
        }
    }
}
