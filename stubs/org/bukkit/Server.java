// Stand-in for the server, run by console.
package org.bukkit;

import java.util.*;
import org.bukkit.command.*;
import org.bukkit.entity.*;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.*;
import org.bukkit.plugin.*;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;
import org.yaml.snakeyaml.Yaml;

public class Server {
	final BanList bans = new BanList();
	public final List<BukkitRunnable> tasks = new ArrayList<>();
	private final World world = new World();
	private final List<Player> players = new ArrayList<>();
	private PluginManager pluginManager;
	private Map<String, Map<String, String>> commands;
	private JavaPlugin plugin;

	private static class CommandBlock extends Player implements BlockCommandSender {
		CommandBlock() { super("@", false, null); }
	}

	public Server() { Bukkit.server = this; }

	public static void main(String[] args) throws ReflectiveOperationException {
		Server server = new Server();
		server.load();
		Scanner in = new Scanner(System.in);
		for (String line = ""; !line.equals("stop"); )
			try {
				server.run(line = in.hasNextLine() ? in.nextLine() : "stop");
			} catch (RuntimeException e) {
				System.out.println(e);
			}
	}

	public void load() throws ReflectiveOperationException {
		Map<String, Object> yaml = new Yaml().load(Server.class.getResourceAsStream("/plugin.yml"));
		commands = (Map) yaml.get("commands");
		pluginManager = new PluginManager();
		plugin = (JavaPlugin) Class.forName((String) yaml.get("main")).getConstructor().newInstance();
		plugin.init(this, new PluginDescriptionFile((String) yaml.get("name"), (String) yaml.get("version")));
		plugin.onEnable();
	}

	public PluginManager getPluginManager() { return pluginManager; }
	/**
	 * Any UID gives the one world here, where Bukkit returns null for an unknown UID.
	 */
	public World getWorld(UUID uid) { return world; }
	/**
	 * This is the live, mutable list, and kicks remove from it directly, unlike Bukkit's
	 * unmodifiable view.
	 */
	public List<Player> getOnlinePlayers() { return players; }
	public Player getPlayer(String name) { return players.stream().filter(player -> player.getName().equalsIgnoreCase(name)).findAny().orElse(null); }
	/**
	 * Prints to stdout instead of sending the message to each player.
	 */
	public void broadcastMessage(String message) { System.out.println(message); }

	public void run(String line) throws ReflectiveOperationException {
		String[] words = line.split(" ");
		Player player = words.length > 1 ? getPlayer(words[1]) : null;
		Location location = words.length > 4 ? new Location(world, Integer.parseInt(words[2]), Integer.parseInt(words[3]), Integer.parseInt(words[4])) : null;
		switch (words[0]) {
			case "join" -> {
				players.remove(player);
				if (bans.containsKey(words[1]))
					System.out.println(words[1] + " is banned: " + bans.get(words[1]));
				else
					players.add(new Player(words[1], line.endsWith(" op"), new Location(world, 0.5, 64, 0.5)));
			}
			case "move" -> {
				Location from = player.getLocation();
				player.teleport(location);
				if (pluginManager.callEvent(new PlayerMoveEvent(player, from)).isCancelled())
					player.teleport(from);
			}
			case "click" -> {
				Action action = line.endsWith(" right") ? Action.RIGHT_CLICK_BLOCK : Action.LEFT_CLICK_BLOCK;
				if (!pluginManager.callEvent(new PlayerInteractEvent(player, action, location.getBlock())).isCancelled() && action == Action.LEFT_CLICK_BLOCK)
					location.getBlock().setType(Material.AIR);
			}
			case "as" -> {
				if (!pluginManager.callEvent(new PlayerCommandPreprocessEvent(player)).isCancelled())
					dispatch(player, line.substring(line.indexOf('/') + 1));
			}
			case "cmdblock" -> dispatch(new CommandBlock(), line.substring(9));
			case "set" -> location.getBlock().setType(Material.valueOf(words[1]));
			case "tick" -> {
				for (int i = Integer.parseInt(words[1]); i > 0; i--)
					for (BukkitRunnable task : List.copyOf(tasks))
						if (task.tick())
							tasks.remove(task);
			}
			case "inventory" -> player.getInventory().forEach(System.out::println);
			case "pardon" -> bans.remove(words[1]);
			case "reload" -> {
				plugin.onDisable();
				tasks.clear();
				load();
			}
			case "stop" -> plugin.onDisable();
			// Unknown lines run as commands from an op Player named CONSOLE, whereas Bukkit's
			// console sender is not a Player.
			default -> dispatch(new Player("CONSOLE", true, null), line);
		}
	}

	private void dispatch(CommandSender sender, String line) {
		String[] words = line.split(" ");
		// Commands missing from plugin.yml are ignored silently, where Bukkit reports an unknown
		// command.
		if (commands.containsKey(words[0]) && !plugin.onCommand(sender, new Command(), words[0], Arrays.copyOfRange(words, 1, words.length)))
			sender.sendMessage(commands.get(words[0]).get("usage").replace("<command>", words[0]));
	}
}
