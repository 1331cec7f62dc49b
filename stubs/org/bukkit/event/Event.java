// Stand-in for the Bukkit API (the Minecraft server provides the real one).
package org.bukkit.event;

public abstract class Event {
}
