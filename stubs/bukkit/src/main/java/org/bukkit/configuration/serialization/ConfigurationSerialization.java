// Stand-in for the Bukkit API (org.bukkit.configuration.serialization.ConfigurationSerialization):
// registered classes are read back through their static deserialize(Map).
package org.bukkit.configuration.serialization;

import java.util.HashMap;
import java.util.Map;

/**
 * Only a static deserialize(Map) is tried, and failure throws; Bukkit also tries valueOf(Map) and
 * a Map constructor, and returns null on failure.
 */
public final class ConfigurationSerialization {
    public static final String SERIALIZED_TYPE_KEY = "==";
    private static final Map<String, Class<? extends ConfigurationSerializable>> aliases = new HashMap<>();

    static {
        registerClass(org.bukkit.inventory.ItemStack.class);
    }

    private ConfigurationSerialization() {}

    public static void registerClass(Class<? extends ConfigurationSerializable> clazz) {
        aliases.put(getAlias(clazz), clazz);
    }

    public static String getAlias(Class<?> clazz) { return clazz.getName(); }

    public static ConfigurationSerializable deserializeObject(Map<String, ?> map) {
        Class<? extends ConfigurationSerializable> clazz = aliases.get((String) map.get(SERIALIZED_TYPE_KEY));
        if (clazz == null) throw new IllegalArgumentException("Class " + map.get(SERIALIZED_TYPE_KEY) + " is not registered for deserialization");
        try {
            return clazz.cast(clazz.getMethod("deserialize", Map.class).invoke(null, map));
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Could not deserialize " + clazz.getName(), e);
        }
    }
}
