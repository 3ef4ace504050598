// Stand-in for the Bukkit API, not the real one.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;
import org.yaml.snakeyaml.Yaml;

public class FileConfiguration extends ConfigurationSection {
    private boolean copyDefaults;

    public FileConfiguration(Map<?, ?> values, ConfigurationSection defaults) {
        super(values, defaults);
    }

    public FileConfiguration options() {
        return this;
    }

    public FileConfiguration copyDefaults(boolean copyDefaults) {
        this.copyDefaults = copyDefaults;
        return this;
    }

    // Writes the values, and the defaults' top-level keys that they lack when copyDefaults is on.
    public void save(File file) throws IOException {
        Map<String, Object> out = new LinkedHashMap<>(values);
        if (copyDefaults && defaults != null) {
            for (String key : defaults.getKeys(false)) out.putIfAbsent(key, defaults.get(key));
        }
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), new Yaml().dump(out).getBytes(StandardCharsets.UTF_8));
    }
}
