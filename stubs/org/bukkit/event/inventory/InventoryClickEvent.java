// Stand-in for the Bukkit API (the Minecraft server provides the real one).
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.Event;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent extends Event {
    private final HumanEntity whoClicked;
    private final Inventory inventory;
    private final ItemStack current;
    private boolean cancelled;

    /**
     * Built from the inventory and item directly, where Bukkit's event takes a view and slot.
     */
    public InventoryClickEvent(HumanEntity whoClicked, Inventory inventory, ItemStack current) {
        this.whoClicked = whoClicked;
        this.inventory = inventory;
        this.current = current;
    }

    public Inventory getInventory() {
        return inventory;
    }

    public ItemStack getCurrentItem() {
        return current;
    }

    public HumanEntity getWhoClicked() {
        return whoClicked;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancel) {
        this.cancelled = cancel;
    }
}
