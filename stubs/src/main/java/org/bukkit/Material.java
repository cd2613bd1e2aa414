// Stand-in for the Bukkit API's Material: the names the plug-in and its shipped configs use, and a few more to try.
package org.bukkit;

public enum Material {
    AIR, PLAYER_HEAD, BOOK, LIGHT_GRAY_STAINED_GLASS_PANE, BLACK_STAINED_GLASS_PANE, LIME_STAINED_GLASS_PANE,
    DIAMOND, EMERALD, GOLD_INGOT, IRON_INGOT, COAL, REDSTONE, LAPIS_LAZULI, QUARTZ, DIAMOND_ORE,
    STONE, COBBLESTONE, DIRT, SAND, GRAVEL, OAK_LOG, OAK_PLANKS, GLASS,
    WHEAT, CARROT, POTATO, SUGAR_CANE, PUMPKIN, MELON_SLICE, BREAD, APPLE, COOKED_BEEF,
    ROTTEN_FLESH, BONE, STRING, GUNPOWDER, FEATHER, DIAMOND_SWORD, DIAMOND_PICKAXE, GOLDEN_APPLE;

    /** Tools stack singly, the rest by 64. */
    public int getMaxStackSize() {
        return this == DIAMOND_SWORD || this == DIAMOND_PICKAXE ? 1 : 64;
    }
}
