// Stand-in for an economy plug-in behind Vault: balances kept in memory by player name, starting at what the host
// deposits when the player joins.
package net.milkbowl.vault.economy;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.OfflinePlayer;

public class MemoryEconomy implements Economy {
    private final Map<String, Double> balances = new ConcurrentHashMap<>();

    public double getBalance(OfflinePlayer player) {
        return balances.getOrDefault(player.getName(), 0d);
    }

    public synchronized boolean withdrawPlayer(OfflinePlayer player, double amount) {
        if (getBalance(player) < amount) return false;
        balances.put(player.getName(), getBalance(player) - amount);
        return true;
    }

    public boolean depositPlayer(OfflinePlayer player, double amount) {
        balances.merge(player.getName(), amount, Double::sum);
        return true;
    }
}
