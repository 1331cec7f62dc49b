// Stand-in for the Bukkit API (the Minecraft server provides the real one).
package org.bukkit.plugin;

import org.bukkit.event.Event;
import org.bukkit.event.Listener;

public interface PluginManager {
    void registerEvents(Listener listener, Plugin plugin);

    void callEvent(Event event);

    // Calls onDisable and drops the plugin's listeners.
    void disablePlugin(Plugin plugin);
}
