// Stand-in for the Bukkit API, not the real one.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.configuration.file.FileConfiguration;
import org.yaml.snakeyaml.Yaml;

public abstract class JavaPlugin {
    private Server server;
    private File dataFolder;
    private FileConfiguration config;

    public void init(Server server, File dataFolder) {
        this.server = server;
        this.dataFolder = dataFolder;
    }

    public void onEnable() {
    }

    public Server getServer() {
        return server;
    }

    public File getDataFolder() {
        return dataFolder;
    }

    public Command getCommand(String name) {
        return server.getCommand(name);
    }

    // The data folder's config.yml, with the bundled config.yml as its defaults.
    public FileConfiguration getConfig() {
        if (config == null) reloadConfig();
        return config;
    }

    public void reloadConfig() {
        File file = new File(dataFolder, "config.yml");
        try (InputStream bundled = getClass().getClassLoader().getResourceAsStream("config.yml");
             InputStream in = file.exists() ? new FileInputStream(file) : null) {
            Yaml yaml = new Yaml();
            // Malformed YAML throws from here, while Bukkit's reloadConfig logs it and keeps an
            // empty config.
            config = new FileConfiguration(in == null ? null : yaml.load(in), new FileConfiguration(yaml.load(bundled), null));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void saveConfig() {
        try {
            getConfig().save(new File(dataFolder, "config.yml"));
        } catch (IOException e) {
            // A failed save throws here, whereas Bukkit's saveConfig logs the error and carries
            // on.
            throw new UncheckedIOException(e);
        }
    }
}
