// Stand-in for the Bukkit API (org.bukkit.plugin.PluginDescriptionFile): what a plugin.yml declares.
package org.bukkit.plugin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.bukkit.configuration.file.YamlConfiguration;

public class PluginDescriptionFile {
    private final String name, version, main;
    private final List<String> depend = new ArrayList<>();
    private final List<String> commands = new ArrayList<>();

    @SuppressWarnings("unchecked")
    public PluginDescriptionFile(String yaml) {
        YamlConfiguration config = new YamlConfiguration();
        config.loadFromString(yaml);
        // A missing key becomes the text "null" in this stub, unlike Bukkit, which throws
        // InvalidDescriptionException when name, version or main is absent.
        name = String.valueOf(config.get("name"));
        version = String.valueOf(config.get("version"));
        main = String.valueOf(config.get("main"));
        if (config.getList("depend") != null) config.getList("depend").forEach(d -> depend.add(String.valueOf(d)));
        Object cmds = config.get("commands");
        if (cmds instanceof Map) commands.addAll(((Map<String, Object>) cmds).keySet());
    }

    public String getName() { return name; }
    public String getVersion() { return version; }
    public String getMain() { return main; }
    public List<String> getDepend() { return depend; }
    public List<String> getCommands() { return commands; }
}
