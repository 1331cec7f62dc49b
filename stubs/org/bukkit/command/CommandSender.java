// Stand-in for the Bukkit API (the Minecraft server provides the real one).
package org.bukkit.command;

public interface CommandSender {
    void sendMessage(String message);

    boolean hasPermission(String name);
}
