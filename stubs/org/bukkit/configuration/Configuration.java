// Stand-in.
package org.bukkit.configuration;

import java.util.*;
import org.yaml.snakeyaml.Yaml;

public class Configuration {
	private final Map<String, Object> map;
	public Configuration(Map<String, Object> map) { this.map = map; }
	public String saveToString() { return new Yaml().dump(map); }
	private Object get(String path) {
		String[] keys = path.split("\\.", 2);
		// A missing parent section throws NullPointerException here; Bukkit returns null.
		return keys.length == 1 ? map.get(path) : getConfigurationSection(keys[0]).get(keys[1]);
	}
	public void set(String path, Object value) {
		String[] keys = path.split("\\.", 2);
		if (keys.length == 1)
			map.compute(path, (key, old) -> value instanceof Object[] array ? List.of(array) : value);
		else
			new Configuration((Map<String, Object>) map.computeIfAbsent(keys[0], key -> new LinkedHashMap<>())).set(keys[1], value);
	}
	public Configuration getConfigurationSection(String path) { return get(path) instanceof Map section ? new Configuration(section) : null; }
	public void createSection(String path) { set(path, new LinkedHashMap<>()); }
	/**
	 * The deep flag is ignored: only top-level keys come back.
	 */
	public Set<String> getKeys(boolean deep) { return new HashSet<>(map.keySet()); }
	public String getString(String path) { return (String) get(path); }
	public List<String> getStringList(String path) { return (List<String>) get(path); }
}
