// Stand-in for the Bukkit API's Enchantment: the one the plug-in names.
package org.bukkit.enchantments;

public class Enchantment {
    public static final Enchantment DURABILITY = new Enchantment();
}
