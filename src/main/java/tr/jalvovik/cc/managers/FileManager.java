/*
 * Holds players.yml and its loaded configuration in static fields that ColorManager reads and
 * writes. createPlayers must run before anything reads playerscfg; it creates the file if it is
 * absent and then loads it.
 */
package tr.jalvovik.cc.managers;

import java.io.File;
import java.io.IOException;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

import tr.jalvovik.cc.JalvovikColor;

public class FileManager {
    
    public static File players;
    public static FileConfiguration playerscfg;

    public static void createPlayers() {
        players = new File(JalvovikColor.getInstance().getDataFolder(), "players.yml");
        if (!FileManager.players.exists()) {
            try {
                players.createNewFile();
            } catch (IOException e) {
                // If creation fails, loading still runs and gives an empty configuration.
                e.printStackTrace();
            }
        }

        FileManager.playerscfg = YamlConfiguration.loadConfiguration(FileManager.players);
    }

    public static void savePlayers() {
        // If createPlayers has not run, or the file was deleted, changes stay only in memory.
        if ((FileManager.players == null) || (!FileManager.players.exists())) return;
            try {
                FileManager.playerscfg.save(FileManager.players);
                // Reads the saved file back into a new object and only then swaps it in, so the async
                // chat thread never reads playerscfg half loaded.
                FileConfiguration loaded = new YamlConfiguration();
                loaded.load(FileManager.players);
                FileManager.playerscfg = loaded;
            } catch (Exception e) {
                e.printStackTrace();
            } 
    
    }
}
