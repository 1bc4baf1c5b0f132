// Stand-in for the game server's API (see README).
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.bukkit.Location;
import org.yaml.snakeyaml.Yaml;

/** A YAML file, or a section of it: nested maps addressed by dotted paths. */
@SuppressWarnings("unchecked")
public class YamlConfiguration {

    private final Map<String, Object> map;

    private YamlConfiguration(Map<String, Object> map) { this.map = map; }

    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration config = new YamlConfiguration(new LinkedHashMap<>());
        try (FileReader reader = new FileReader(file)) {
            Map<String, Object> loaded = new Yaml().load(reader);
            if (loaded != null) config.map.putAll(loaded);
        } catch (IOException e) {
            // no file yet
        }
        return config;
    }

    public void save(File file) throws IOException {
        file.getParentFile().mkdirs();
        try (FileWriter writer = new FileWriter(file)) { new Yaml().dump(map, writer); }
    }

    /** The map that holds the path's last key. */
    private Map<String, Object> parent(String[] keys, boolean create) {
        Map<String, Object> m = map;
        for (int i = 0; i < keys.length - 1 && m != null; i++) {
            if (create && !(m.get(keys[i]) instanceof Map)) m.put(keys[i], new LinkedHashMap<>());
            m = m.get(keys[i]) instanceof Map<?, ?> child ? (Map<String, Object>) child : null;
        }
        return m;
    }

    public Object get(String path) {
        String[] keys = path.split("\\.");
        Map<String, Object> m = parent(keys, false);
        return m == null ? null : m.get(keys[keys.length - 1]);
    }

    public void set(String path, Object value) {
        String[] keys = path.split("\\.");
        Map<String, Object> m = parent(keys, value != null);
        // Stores a Location as a plain map; Bukkit keeps the object and saves it with a type tag.
        if (value != null) m.put(keys[keys.length - 1], value instanceof Location l ? l.serialize() : value);
        else if (m != null) m.remove(keys[keys.length - 1]);
    }

    public boolean contains(String path) { return get(path) != null; }

    public YamlConfiguration getConfigurationSection(String path) {
        return get(path) instanceof Map<?, ?> m ? new YamlConfiguration((Map<String, Object>) m) : null;
    }

    /**
     * Ignores deep and gives only top-level keys; Bukkit with deep true also lists nested dotted
     * paths.
     */
    public Set<String> getKeys(boolean deep) { return map.keySet(); }

    public int getInt(String path, int def) { return get(path) instanceof Number n ? n.intValue() : def; }

    /**
     * A value that is not a string gives def here; Bukkit returns its toString.
     */
    public String getString(String path, String def) { return get(path) instanceof String s ? s : def; }

    public boolean getBoolean(String path, boolean def) { return get(path) instanceof Boolean b ? b : def; }

    public Location getLocation(String path) {
        return get(path) instanceof Map<?, ?> m ? Location.deserialize((Map<String, Object>) m) : null;
    }
}
