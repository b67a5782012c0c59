// Stand-in for the Bukkit API: values of a loaded YAML file, found by dotted path.
package org.bukkit.configuration.file;

import java.util.Map;

public final class FileConfiguration {

    private final Object root;

    public FileConfiguration(Object root) {
        this.root = root;
    }

    private Object get(String path) {
        Object value = root;

        for (String key : path.split("\\.")) {
            value = value instanceof Map<?, ?> section ? section.get(key) : null;
        }

        return value;
    }

    public String getString(String path, String def) {
        Object value = get(path);

        return value == null ? def : value.toString();
    }

    public boolean getBoolean(String path, boolean def) {
        return get(path) instanceof Boolean value ? value : def;
    }
}
