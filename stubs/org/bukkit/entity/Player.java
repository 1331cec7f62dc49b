// Stand-in for the Bukkit API (the Minecraft server provides the real one).
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.command.CommandSender;

public interface Player extends HumanEntity, CommandSender {
    UUID getUniqueId();

    String getName();
}
