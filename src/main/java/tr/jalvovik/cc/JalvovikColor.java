/*
 * Plugin entry point: on enable it keeps itself in a static field, writes the default config,
 * creates the players data file, registers the colour, chat and menu listeners and binds the
 * aquivercolor command to its executor; on disable it clears the static field.
 */
package tr.jalvovik.cc;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

import tr.jalvovik.cc.api.ColorGui;
import tr.jalvovik.cc.commands.JalvovikColorCommand;
import tr.jalvovik.cc.managers.ChatManager;
import tr.jalvovik.cc.managers.ColorManager;
import tr.jalvovik.cc.managers.FileManager;

public class JalvovikColor extends JavaPlugin {

    /**
     * Null before onEnable runs and after onDisable; ColorGui reads its config through
     * getInstance, so it depends on this being set first.
     */
    private static JalvovikColor instance;

    @Override
    public void onEnable() {
        instance = this;

        // Default Config
        getConfig().options().copyDefaults(true);
        saveDefaultConfig();

        // Creates the players data file
        FileManager.createPlayers();

        // Initialize Events
        Bukkit.getPluginManager().registerEvents(new ColorManager(), this);
        Bukkit.getPluginManager().registerEvents(new ChatManager(), this);
        Bukkit.getPluginManager().registerEvents(new ColorGui(), this);

        // Initialize Command
        getCommand("aquivercolor").setExecutor(new JalvovikColorCommand());
    }

    @Override
    public void onDisable() {
        instance = null;
    }

    public static JalvovikColor getInstance() {
        return instance;
    }
}
