// Stand-in for the Bukkit API, not the real one.
package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ConfigurationSection {
    protected final Map<String, Object> values = new LinkedHashMap<>();
    protected final ConfigurationSection defaults;

    public ConfigurationSection(Map<?, ?> values, ConfigurationSection defaults) {
        if (values != null) values.forEach((key, value) -> this.values.put(String.valueOf(key), value));
        this.defaults = defaults;
    }

    public Object get(String key) {
        // A dotted key is not split into a path here, unlike in Bukkit.
        Object value = values.get(key);
        return value == null && defaults != null ? defaults.get(key) : value;
    }

    // The top-level keys of this section alone, not its defaults'.
    public Set<String> getKeys(boolean deep) {
        // The deep flag is ignored, whereas Bukkit's getKeys(true) also lists nested paths.
        return new LinkedHashSet<>(values.keySet());
    }

    public double getDouble(String key) {
        Object value = get(key);
        return value instanceof Number ? ((Number) value).doubleValue() : 0;
    }

    public List<String> getStringList(String key) {
        List<String> list = new ArrayList<>();
        Object value = get(key);
        if (value instanceof List) {
            for (Object entry : (List<?>) value) list.add(String.valueOf(entry));
        }
        return list;
    }

    public ConfigurationSection getConfigurationSection(String key) {
        Object value = values.get(key);
        ConfigurationSection fallback = defaults == null ? null : defaults.getConfigurationSection(key);
        return value instanceof Map ? new ConfigurationSection((Map<?, ?>) value, fallback) : fallback;
    }
}
