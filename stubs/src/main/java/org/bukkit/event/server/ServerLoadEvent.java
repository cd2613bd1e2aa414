// Stand-in for the Bukkit API's ServerLoadEvent: fired once the server has enabled its plug-ins.
package org.bukkit.event.server;

import org.bukkit.event.Event;

public class ServerLoadEvent extends Event {
}
