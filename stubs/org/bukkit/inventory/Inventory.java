// Stand-in for the Bukkit API (the Minecraft server provides the real one).
package org.bukkit.inventory;

public interface Inventory {
    String getTitle();

    int getSize();

    ItemStack getItem(int index);

    void setItem(int index, ItemStack item);
}
