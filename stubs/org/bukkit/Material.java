// Stand-in for the Bukkit API (the Minecraft server provides the real one).
package org.bukkit;

public enum Material {
    AIR, STAINED_GLASS_PANE, NETHER_STAR, NAME_TAG
}
