// Stand-in for the Bukkit API (the Minecraft server provides the real one).
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

// Values live in nested maps addressed by dotted paths; the text format is left to subclasses.
public abstract class FileConfiguration {
    private final Map<String, Object> root = new LinkedHashMap<>();
    private final FileConfigurationOptions options = new FileConfigurationOptions();
    private FileConfiguration defaults;

    protected abstract Map<String, Object> loadFromString(String contents);

    protected abstract String saveToString(Map<String, Object> values);

    public Object get(String path) {
        Object value = root;
        for (String key : path.split("\\.")) {
            value = value instanceof Map ? ((Map<?, ?>) value).get(key) : null;
        }
        return value == null && defaults != null ? defaults.get(path) : value;
    }

    @SuppressWarnings("unchecked")
    public void set(String path, Object value) {
        String[] keys = path.split("\\.");
        Map<String, Object> section = root;
        for (int i = 0; i < keys.length - 1; i++) {
            if (!(section.get(keys[i]) instanceof Map)) {
                section.put(keys[i], new LinkedHashMap<String, Object>());
            }
            section = (Map<String, Object>) section.get(keys[i]);
        }
        if (value == null) {
            section.remove(keys[keys.length - 1]);
        } else {
            section.put(keys[keys.length - 1], value);
        }
    }

    public String getString(String path) {
        Object value = get(path);
        return value == null ? null : value.toString();
    }

    /**
     * Every list item becomes text through String.valueOf, nulls included, where Bukkit keeps only
     * strings and primitive values.
     */
    public List<String> getStringList(String path) {
        List<String> list = new ArrayList<>();
        Object value = get(path);
        if (value instanceof List) {
            for (Object item : (List<?>) value) {
                list.add(String.valueOf(item));
            }
        }
        return list;
    }

    public boolean getBoolean(String path) {
        return Boolean.TRUE.equals(get(path));
    }

    public FileConfigurationOptions options() {
        return options;
    }

    public void setDefaults(FileConfiguration defaults) {
        this.defaults = defaults;
    }

    /**
     * Writes into the folder as it is, so a missing folder makes this throw; Bukkit first creates
     * missing parent folders.
     */
    public void save(File file) throws IOException {
        Map<String, Object> values = options.copyDefaults() && defaults != null ? withDefaults(root, defaults.root) : root;
        Files.write(file.toPath(), saveToString(values).getBytes(StandardCharsets.UTF_8));
    }

    public void load(File file) throws IOException {
        load(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
    }

    public void load(String contents) {
        root.clear();
        root.putAll(loadFromString(contents));
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> withDefaults(Map<String, Object> values, Map<String, Object> defaults) {
        Map<String, Object> merged = new LinkedHashMap<>(values);
        for (Map.Entry<String, Object> entry : defaults.entrySet()) {
            Object value = merged.get(entry.getKey());
            if (value == null) {
                merged.put(entry.getKey(), entry.getValue());
            } else if (value instanceof Map && entry.getValue() instanceof Map) {
                merged.put(entry.getKey(), withDefaults((Map<String, Object>) value, (Map<String, Object>) entry.getValue()));
            }
        }
        return merged;
    }
}
