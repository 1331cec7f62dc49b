// Stand-in for the Bukkit API (the Minecraft server provides the real one).
package org.bukkit.plugin;

public interface Plugin {
    void onEnable();

    void onDisable();
}
