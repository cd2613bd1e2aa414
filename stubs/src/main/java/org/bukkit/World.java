// Stand-in for the Bukkit API's World: dropping an item only prints it.
package org.bukkit;

import org.bukkit.inventory.ItemStack;

public class World {
    public void dropItem(Location location, ItemStack item) {
        Bukkit.getServer().print("dropped " + item.getAmount() + "x " + item.getType());
    }
}
