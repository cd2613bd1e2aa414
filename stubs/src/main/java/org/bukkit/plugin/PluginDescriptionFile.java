// Stand-in for the Bukkit API's PluginDescriptionFile: what a plugin.yml says.
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

/**
 * The YAML is read with no checks, so a missing name or main gives null and a missing version
 * gives "null", unlike Bukkit, which throws InvalidDescriptionException.
 */
public class PluginDescriptionFile {
    private final Map<String, Object> yaml;

    public PluginDescriptionFile(InputStream in) {
        yaml = new Yaml().load(in);
    }

    public String getName() {
        return (String) yaml.get("name");
    }

    public String getMain() {
        return (String) yaml.get("main");
    }

    public String getVersion() {
        return String.valueOf(yaml.get("version"));
    }

    public List<String> getAuthors() {
        return list("authors");
    }

    public List<String> getDepend() {
        return list("depend");
    }

    public List<String> getSoftDepend() {
        return list("softdepend");
    }

    /** Each command's name with its settings (such as usage). */
    public Map<String, Map<?, ?>> getCommands() {
        Map<String, Map<?, ?>> commands = new LinkedHashMap<>();
        if (yaml.get("commands") instanceof Map<?, ?> map)
            map.forEach((name, settings) -> commands.put(String.valueOf(name), settings instanceof Map<?, ?> m ? m : Map.of()));
        return commands;
    }

    private List<String> list(String key) {
        return yaml.get(key) instanceof List<?> list ? list.stream().map(String::valueOf).toList() : List.of();
    }
}
