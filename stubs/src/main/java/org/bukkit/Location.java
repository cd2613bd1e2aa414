// Stand-in for the Bukkit API's Location: a place in the stand-in server's one world.
package org.bukkit;

public class Location {
}
