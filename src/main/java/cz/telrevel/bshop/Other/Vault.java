package cz.telrevel.bshop.Other;

import cz.telrevel.bshop.Shop;

import net.milkbowl.vault.economy.Economy;

/**
 * Hook to the economy that Vault serves through the server's ServicesManager.
 */
public class Vault {
    private final Shop plugin;
    private Economy economy;

    public Vault(Shop plugin) {
        this.plugin = plugin;
    }

    /**
     * Throws when the server holds no economy, so the plugin can't work.
     */
    public void hookEconomy() {
        economy = plugin.getServer().getServicesManager().load(Economy.class);
        if (economy == null) throw new IllegalStateException("No economy is registered with Vault");
    }

    public Economy getEconomy() {
        return economy;
    }
}
