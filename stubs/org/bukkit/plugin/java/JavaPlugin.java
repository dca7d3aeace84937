// Stand-in.
package org.bukkit.plugin.java;

import java.nio.file.*;
import java.util.concurrent.Callable;
import java.util.logging.Logger;
import org.bukkit.Server;
import org.bukkit.command.*;
import org.bukkit.configuration.Configuration;
import org.bukkit.plugin.PluginDescriptionFile;
import org.yaml.snakeyaml.Yaml;

public abstract class JavaPlugin {
	private Server server;
	private PluginDescriptionFile description;
	private Configuration config;
	public void init(Server server, PluginDescriptionFile description) { this.server = server; this.description = description; }
	private Path configFile() { return Path.of("plugins", description.getName(), "config.yml"); }
	public abstract void onEnable();
	public abstract void onDisable();
	public abstract boolean onCommand(CommandSender sender, Command command, String label, String[] args);
	public Server getServer() { return server; }
	public Logger getLogger() { return Logger.getLogger(description.getName()); }
	public PluginDescriptionFile getDescription() { return description; }
	private static <T> T io(Callable<T> action) {
		try { return action.call(); } catch (Exception e) { throw new RuntimeException(e); }
	}
	public void saveDefaultConfig() {
		if (Files.notExists(configFile()))
			io(() -> Files.copy(getClass().getResourceAsStream("/config.yml"), Files.createDirectories(configFile().getParent()).resolve("config.yml")));
	}
	/**
	 * Read from disk once and cached; a missing file throws, and bundled defaults are not merged
	 * as in Bukkit.
	 */
	public Configuration getConfig() { return config = config != null ? config : new Configuration(new Yaml().load(io(() -> Files.readString(configFile())))); }
	public void saveConfig() { io(() -> Files.writeString(configFile(), getConfig().saveToString())); }
}
