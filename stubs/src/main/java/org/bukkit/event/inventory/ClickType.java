// Stand-in for the Bukkit API's ClickType.
package org.bukkit.event.inventory;

public enum ClickType {
    LEFT, RIGHT, MIDDLE, DOUBLE_CLICK
}
