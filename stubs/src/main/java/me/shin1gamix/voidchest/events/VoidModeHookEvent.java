// Stand-in for VoidChest's VoidModeHookEvent: lets a plug-in hand VoidChest the economy that prices its sales.
package me.shin1gamix.voidchest.events;

import me.shin1gamix.voidchest.ecomanager.customeco.copy.AVoidChestEconomy;

import org.bukkit.event.Event;

public class VoidModeHookEvent extends Event {
    private AVoidChestEconomy economy;

    public AVoidChestEconomy getEconomy() {
        return economy;
    }

    public void setEconomy(AVoidChestEconomy economy) {
        this.economy = economy;
    }
}
