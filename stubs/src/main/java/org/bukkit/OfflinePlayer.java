// Stand-in for the Bukkit API's OfflinePlayer, through which Vault's economy names an account.
package org.bukkit;

public interface OfflinePlayer {
    String getName();
}
