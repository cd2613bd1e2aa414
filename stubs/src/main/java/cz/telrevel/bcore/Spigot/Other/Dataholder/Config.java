// Stand-in for the maker's config library: a YAML file on SnakeYAML, read and written by dotted paths; numeric keys
// such as `1:` match as text. A missing key reads as null, 0, false or an empty list.
package cz.telrevel.bcore.Spigot.Other.Dataholder;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class Config {
    private final File file;
    private Map<Object, Object> root;

    private Config(File file) {
        this.file = file;
        reload();
    }

    /** Copies the class-path resource to path when the file is missing, then loads the file. */
    public static Config loadFromPlugin(Class<?> owner, String resource, String path) {
        File file = new File(path);
        if (!file.exists()) {
            file.getAbsoluteFile().getParentFile().mkdirs();
            try (InputStream in = owner.getClassLoader().getResourceAsStream(resource)) {
                Files.copy(in, file.toPath());
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return new Config(file);
    }

    /** Reads the file again into this object, and returns it. */
    public Config reload() {
        try (Reader reader = Files.newBufferedReader(file.toPath())) {
            Map<Object, Object> loaded = new Yaml().load(reader);
            root = loaded == null ? new LinkedHashMap<>() : loaded;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return this;
    }

    public void save() {
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        try (Writer writer = Files.newBufferedWriter(file.toPath())) {
            new Yaml(options).dump(root, writer);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public Object get(String path) {
        Object node = root;
        for (String key : path.split("\\.")) {
            if (!(node instanceof Map<?, ?> section)) return null;
            node = section.get(find(section, key));
        }
        return node;
    }

    /** Any scalar as text. */
    public String getString(String path) {
        Object value = get(path);
        return value == null || value instanceof Map || value instanceof List ? null : String.valueOf(value);
    }

    public int getInt(String path) {
        return get(path) instanceof Number number ? number.intValue() : 0;
    }

    public long getLong(String path) {
        return get(path) instanceof Number number ? number.longValue() : 0;
    }

    public float getFloat(String path) {
        return get(path) instanceof Number number ? number.floatValue() : 0;
    }

    public double getDouble(String path) {
        return get(path) instanceof Number number ? number.doubleValue() : 0;
    }

    public boolean getBoolean(String path) {
        return get(path) instanceof Boolean value && value;
    }

    public List<String> getStringList(String path) {
        List<String> list = new ArrayList<>();
        if (get(path) instanceof List<?> values) for (Object value : values) list.add(String.valueOf(value));
        return list;
    }

    /** A new, mutable set of the section's keys in file order; empty when there is no such section. */
    public Set<String> getKeys(String path) {
        Set<String> keys = new LinkedHashSet<>();
        if (get(path) instanceof Map<?, ?> section) for (Object key : section.keySet()) keys.add(String.valueOf(key));
        return keys;
    }

    public boolean exists(String path) {
        return get(path) != null;
    }

    /** Sets the value, making the sections on the way; null removes the key. */
    @SuppressWarnings("unchecked")
    public void set(String path, Object value) {
        String[] keys = path.split("\\.");
        Map<Object, Object> section = root;
        for (int i = 0; i < keys.length - 1; i++) {
            Object key = find(section, keys[i]);
            if (!(section.get(key) instanceof Map)) {
                if (value == null) return;
                key = key == null ? keys[i] : key;
                section.put(key, new LinkedHashMap<>());
            }
            section = (Map<Object, Object>) section.get(key);
        }
        Object key = find(section, keys[keys.length - 1]);
        if (value == null) section.remove(key);
        else section.put(key == null ? keys[keys.length - 1] : key, value);
    }

    private static Object find(Map<?, ?> section, String key) {
        for (Object candidate : section.keySet()) if (String.valueOf(candidate).equals(key)) return candidate;
        return null;
    }
}
