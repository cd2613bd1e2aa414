// Stand-in for the Bukkit API's InventoryAction.
package org.bukkit.event.inventory;

public enum InventoryAction {
    NOTHING, PICKUP_ALL, PICKUP_HALF, CLONE_STACK, COLLECT_TO_CURSOR, PLACE_ALL
}
