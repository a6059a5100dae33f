// Stand-in for the Bukkit API (org.bukkit.plugin.java.JavaPlugin): a plugin's data folder, config.yml, bundled resources
// (read beside its plugin.yml), commands and logger.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.logging.Logger;
import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.PluginDescriptionFile;

public abstract class JavaPlugin {
    private static final Map<Class<?>, JavaPlugin> instances = new HashMap<>();

    private Server server;
    private PluginDescriptionFile description;
    private File dataFolder;
    private URL base;
    private FileConfiguration config;
    private Logger logger;
    private final Map<String, PluginCommand> commands = new LinkedHashMap<>();

    public static <T extends JavaPlugin> T getPlugin(Class<T> clazz) { return clazz.cast(instances.get(clazz)); }

    /** Called by the stand-in server when it loads the plugin. */
    public final void init(Server server, PluginDescriptionFile description, File dataFolder, URL pluginYml) {
        this.server = server;
        this.description = description;
        this.dataFolder = dataFolder;
        this.base = pluginYml;
        this.logger = Logger.getLogger(description.getName());
        description.getCommands().forEach(c -> commands.put(c, new PluginCommand(c, this)));
        instances.put(getClass(), this);
    }

    public void onEnable() {}
    public void onDisable() {}

    public Server getServer() { return server; }
    public PluginDescriptionFile getDescription() { return description; }
    public String getName() { return description.getName(); }
    public File getDataFolder() { return dataFolder; }
    public Logger getLogger() { return logger; }
    public PluginCommand getCommand(String name) { return commands.get(name); }

    public FileConfiguration getConfig() {
        if (config == null) reloadConfig();
        return config;
    }

    /**
     * The bundled config.yml is not set as defaults in this stub, unlike Bukkit, whose
     * reloadConfig does so, so keys missing from the file read as absent here.
     */
    public void reloadConfig() { config = YamlConfiguration.loadConfiguration(new File(dataFolder, "config.yml")); }

    public void saveConfig() {
        try {
            getConfig().save(new File(dataFolder, "config.yml"));
        } catch (IOException e) {
            // A failed save throws here; Bukkit logs it as severe and carries on.
            throw new IllegalStateException(e);
        }
    }

    public void saveDefaultConfig() {
        if (!new File(dataFolder, "config.yml").exists()) saveResource("config.yml", false);
    }

    public InputStream getResource(String path) {
        try {
            return new URL(base, path).openStream();
        } catch (FileNotFoundException e) {
            return null;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public void saveResource(String path, boolean replace) {
        File out = new File(dataFolder, path);
        try (InputStream in = getResource(path)) {
            if (in == null) throw new IllegalArgumentException("The embedded resource '" + path + "' cannot be found");
            // An existing file is kept silently here; Bukkit also keeps it but logs a warning.
            if (out.exists() && !replace) return;
            out.getParentFile().mkdirs();
            Files.copy(in, out.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
