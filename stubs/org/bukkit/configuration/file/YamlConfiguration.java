// Stand-in for the Bukkit API (the Minecraft server provides the real one).
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {

    @Override
    @SuppressWarnings("unchecked")
    protected Map<String, Object> loadFromString(String contents) {
        Object loaded = new Yaml().load(contents);
        return loaded instanceof Map ? (Map<String, Object>) loaded : new LinkedHashMap<String, Object>();
    }

    @Override
    protected String saveToString(Map<String, Object> values) {
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        return values.isEmpty() ? "" : new Yaml(options).dump(values);
    }

    // A missing or unreadable file gives an empty configuration.
    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration config = new YamlConfiguration();
        if (file.exists()) {
            try {
                // Malformed YAML throws out of here, where Bukkit logs it and returns an empty
                // configuration.
                config.load(file);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return config;
    }
}
