// Stand-in.
package org.bukkit.plugin;

public record PluginDescriptionFile(String name, String version) {
	public String getName() { return name; }
	public String getFullName() { return name + " v" + version; }
}
