package cz.telrevel.bshop.Other;

import cz.telrevel.bshop.Shop;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

/**
 * Shared helpers. The constructor keeps the plugin, so playSound can read the sounds from config.yml.
 */
public class Utils {
    private static Shop plugin;

    public Utils(Shop plugin) {
        Utils.plugin = plugin;
    }

    // '&' colour codes to the server's
    public static String cc(String string) {
        return ChatColor.translateAlternateColorCodes('&', string);
    }

    public static List<String> ccl(List<String> list) {
        List<String> colored = new ArrayList<>();
        for (String line : list) colored.add(cc(line));
        return colored;
    }

    // The text without colour codes, '&' ones included
    public static String stripColor(String string) {
        return ChatColor.stripColor(cc(string));
    }

    // Replaces {0}, {1}, ... with the arguments in order
    public static String parseArgs(String string, String... args) {
        for (int i = 0; i < args.length; i++) string = string.replace("{" + i + "}", args[i]);
        return string;
    }

    public static List<String> parseArgs(List<String> list, String... args) {
        List<String> parsed = new ArrayList<>();
        for (String line : list) parsed.add(parseArgs(line, args));
        return parsed;
    }

    public static ItemStack getHead(String base64) {
        return new CustomItemStack(Material.PLAYER_HEAD).base64(base64).getStack();
    }

    /**
     * Plays the Sound named at Sounds.KEY in config.yml to the player; an empty name plays nothing.
     */
    public static void playSound(Player player, String key) {
        String sound = plugin.getCfg().getString("Sounds." + key);
        if (sound == null || sound.isEmpty()) return;
        player.playSound(player.getLocation(), Sound.valueOf(sound), 1, 1);
    }

    // From min, inclusive, to max, exclusive
    public static int getRandom(int min, int max) {
        return ThreadLocalRandom.current().nextInt(min, max);
    }

    // DIAMOND_ORE gives Diamond Ore
    public static String formatString(String string) {
        StringBuilder name = new StringBuilder();
        for (String word : string.toLowerCase().split("_")) {
            if (name.length() > 0) name.append(' ');
            name.append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
        }
        return name.toString();
    }

    /**
     * What follows a price in the lore: "$", and a green mark above the middle of the range or a red one below it.
     */
    public static String getPriceStatus(float min, float max, float price) {
        float middle = min + (max - min) / 2;
        return "$" + (price > middle ? " &a▲" : price < middle ? " &c▼" : "");
    }

    // The time left, as in "2d 5h 30m"
    public static String setTimeToString(long millis, boolean days, boolean seconds) {
        long left = millis / 1000;
        StringBuilder time = new StringBuilder();
        if (days) {
            time.append(left / 86400).append("d ");
            left %= 86400;
        }
        time.append(left / 3600).append("h ").append(left % 3600 / 60).append('m');
        if (seconds) time.append(' ').append(left % 60).append('s');
        return time.toString();
    }
}
