// Stand-in for the Bukkit API: the base class of a plugin, with its plugin.yml, data folder and config.yml.
package org.bukkit.plugin.java;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.yaml.snakeyaml.Yaml;

public abstract class JavaPlugin {

    private final Map<String, PluginCommand> commands = new HashMap<>();
    private Server server;
    private Path dataFolder;
    private Logger logger;
    private FileConfiguration config;

    /** Called by the host before onEnable. */
    public final void init(Server server) {
        this.server = server;

        Map<String, Object> description = new Yaml().load(getClass().getClassLoader().getResourceAsStream("plugin.yml"));
        String name = description.get("name").toString();

        dataFolder = Path.of("plugins", name);
        logger = Logger.getLogger(name);

        for (Object command : ((Map<?, ?>) description.get("commands")).keySet()) {
            commands.put(command.toString(), new PluginCommand());
        }
    }

    public void onEnable() {
    }

    public void onDisable() {
    }

    public void saveDefaultConfig() {
        Path configFile = dataFolder.resolve("config.yml");

        try (InputStream inputStream = getClass().getClassLoader().getResourceAsStream("config.yml")) {
            if (!Files.exists(configFile)) {
                Files.createDirectories(dataFolder);
                Files.copy(inputStream, configFile);
            }
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        }
    }

    /**
     * Unlike Bukkit, which sets the jar's config.yml as defaults and returns an empty
     * configuration for a missing file, this stub adds no defaults and throws UncheckedIOException
     * when the file is missing.
     */
    public FileConfiguration getConfig() {
        if (config == null) {
            try (InputStream inputStream = Files.newInputStream(dataFolder.resolve("config.yml"))) {
                config = new FileConfiguration(new Yaml().load(inputStream));
            } catch (IOException exception) {
                throw new UncheckedIOException(exception);
            }
        }

        return config;
    }

    public PluginCommand getCommand(String name) {
        return commands.get(name);
    }

    public Server getServer() {
        return server;
    }

    public Logger getLogger() {
        return logger;
    }
}
