// Stand-in for the Bukkit API's Event: what the PluginManager hands to the listeners.
package org.bukkit.event;

public abstract class Event {
}
