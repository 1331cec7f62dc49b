// Stand-in for the Bukkit API (the Minecraft server provides the real one).
package org.bukkit;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;

public final class Bukkit {

    private static final PluginManager pluginManager = new PluginManager() {
        private final List<Object[]> handlers = new ArrayList<>();

        @Override
        public void registerEvents(Listener listener, Plugin plugin) {
            for (Method method : listener.getClass().getMethods()) {
                if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1) {
                    handlers.add(new Object[] {plugin, listener, method});
                }
            }
        }

        @Override
        public void callEvent(Event event) {
            for (Object[] handler : new ArrayList<>(handlers)) {
                Method method = (Method) handler[2];
                if (method.getParameterTypes()[0].isInstance(event)) {
                    try {
                        method.invoke(handler[1], event);
                    } catch (ReflectiveOperationException e) {
                        // Ends dispatch and throws to the caller, where Bukkit logs a handler's
                        // exception and goes on.
                        throw new IllegalStateException("Could not pass event to " + handler[1], e);
                    }
                }
            }
        }

        @Override
        public void disablePlugin(Plugin plugin) {
            plugin.onDisable();
            handlers.removeIf(handler -> handler[0] == plugin);
        }
    };

    private Bukkit() {
    }

    public static PluginManager getPluginManager() {
        return pluginManager;
    }

    /**
     * Takes any size; Bukkit requires a multiple of 9.
     */
    public static Inventory createInventory(InventoryHolder owner, int size, String title) {
        ItemStack[] items = new ItemStack[size];
        return new Inventory() {
            @Override
            public String getTitle() {
                return title;
            }

            @Override
            public int getSize() {
                return items.length;
            }

            @Override
            public ItemStack getItem(int index) {
                return items[index];
            }

            @Override
            public void setItem(int index, ItemStack item) {
                items[index] = item;
            }
        };
    }
}
