// Stand-in for the Bukkit API's TabCompleter; null means the names of the online players.
package org.bukkit.command;

import java.util.List;

public interface TabCompleter {
    List<String> onTabComplete(CommandSender sender, Command command, String label, String[] args);
}
