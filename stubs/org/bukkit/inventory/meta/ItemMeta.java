// Stand-in for the Bukkit API (the Minecraft server provides the real one).
package org.bukkit.inventory.meta;

import java.util.List;

public interface ItemMeta {
    String getDisplayName();

    void setDisplayName(String name);

    void setLore(List<String> lore);
}
