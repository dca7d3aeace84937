// Stand-in.
package org.bukkit.entity;

import java.util.*;
import org.bukkit.*;
import org.bukkit.command.CommandSender;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.inventory.ItemStack;

public class Player implements CommandSender {
	private final String name;
	private final boolean op;
	private final Inventory inventory = new Inventory();
	private Location location;
	private double health = 20;
	public Player(String name, boolean op, Location location) { this.name = name; this.op = op; this.location = location; }
	public String getName() { return name; }
	/**
	 * Only ops hold permissions, whatever the node.
	 */
	public boolean hasPermission(String permission) { return op; }
	public void sendMessage(String message) { System.out.println("[to " + name + "] " + message); }
	public Location getLocation() { return location.clone(); }
	public World getWorld() { return location.getWorld(); }
	public void teleport(Location location) { this.location = location.clone(); }
	public Inventory getInventory() { return inventory; }
	/**
	 * Ignored here.
	 */
	public void setGameMode(GameMode gameMode) {}
	public double getHealth() { return health; }
	public void setHealth(double health) {
		boolean dies = this.health > 0 && health <= 0;
		this.health = health;
		if (dies)
			Bukkit.getServer().broadcastMessage(Bukkit.getServer().getPluginManager().callEvent(new PlayerDeathEvent(this, name + " died")).getDeathMessage());
	}
	public void kickPlayer(String message) {
		Bukkit.getServer().getOnlinePlayers().remove(this);
		System.out.println(name + " was kicked: " + message);
	}
	public static class Inventory extends ArrayList<ItemStack> {
		/**
		 * Each item takes a slot with no stacking; Bukkit returns leftovers as an index map.
		 */
		public List<ItemStack> addItem(ItemStack item) { return size() < 36 && add(item) ? List.of() : List.of(item); }
	}
}
