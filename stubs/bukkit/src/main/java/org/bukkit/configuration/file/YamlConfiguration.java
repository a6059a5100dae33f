// Stand-in for the Bukkit API (org.bukkit.configuration.file.YamlConfiguration): YAML through SnakeYAML,
// ConfigurationSerializable objects written as maps with "==" and read back through ConfigurationSerialization.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.bukkit.configuration.serialization.ConfigurationSerializable;
import org.bukkit.configuration.serialization.ConfigurationSerialization;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {

    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration config = new YamlConfiguration();
        try {
            if (file.exists()) config.loadFromString(Files.readString(file.toPath()));
        } catch (IOException e) {
            // An unreadable file throws IllegalStateException here, where Bukkit logs the error
            // and still returns the configuration.
            throw new IllegalStateException("Cannot load " + file, e);
        }
        return config;
    }

    private static Yaml yaml() {
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        return new Yaml(options);
    }

    @Override
    public String saveToString() {
        return root.isEmpty() ? "" : yaml().dump(toPlain(root));
    }

    @Override
    @SuppressWarnings("unchecked")
    public void loadFromString(String contents) {
        Object loaded = yaml().load(contents);
        // YAML whose top level is not a map gives an empty configuration here, where Bukkit throws
        // InvalidConfigurationException.
        root = loaded instanceof Map ? (Map<String, Object>) fromPlain(loaded) : new LinkedHashMap<>();
    }

    private static Object toPlain(Object value) {
        if (value instanceof ConfigurationSerializable) {
            Map<Object, Object> map = new LinkedHashMap<>();
            map.put(ConfigurationSerialization.SERIALIZED_TYPE_KEY, ConfigurationSerialization.getAlias(value.getClass()));
            map.putAll(((ConfigurationSerializable) value).serialize());
            value = map;
        }
        if (value instanceof Map) {
            Map<Object, Object> map = new LinkedHashMap<>();
            ((Map<?, ?>) value).forEach((k, v) -> map.put(k, toPlain(v)));
            return map;
        }
        if (value instanceof Iterable) {
            List<Object> list = new ArrayList<>();
            ((Iterable<?>) value).forEach(v -> list.add(toPlain(v)));
            return list;
        }
        return value;
    }

    @SuppressWarnings("unchecked")
    private static Object fromPlain(Object value) {
        if (value instanceof Map) {
            Map<Object, Object> map = new LinkedHashMap<>();
            ((Map<?, ?>) value).forEach((k, v) -> map.put(k, fromPlain(v)));
            if (map.containsKey(ConfigurationSerialization.SERIALIZED_TYPE_KEY)) return ConfigurationSerialization.deserializeObject((Map<String, ?>) (Map<?, ?>) map);
            return map;
        }
        if (value instanceof List) {
            List<Object> list = new ArrayList<>();
            ((List<?>) value).forEach(v -> list.add(fromPlain(v)));
            return list;
        }
        return value;
    }
}
