// Stand-in.
package org.bukkit.entity;

import org.bukkit.*;
import org.bukkit.block.*;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.scheduler.BukkitRunnable;

public class FallingBlock extends BukkitRunnable {
	private final Location location;
	private final Material type;
	private boolean hurtEntities;
	public FallingBlock(Location location, Material type) { this.location = location; this.type = type; }
	public Location getLocation() { return location.clone(); }
	public void setHurtEntities(boolean hurtEntities) { this.hurtEntities = hurtEntities; }
	/**
	 * Drops one block per tick, lands above solid ground, and hurts only players in its landing
	 * block.
	 */
	public void run() {
		Block block = location.add(0, -1, 0).getBlock();
		if (block.getRelative(BlockFace.DOWN).getType().isSolid()) {
			cancel();
			block.setType(type);
			for (Player player : Bukkit.getServer().getOnlinePlayers())
				if (hurtEntities && player.getLocation().getBlock().equals(block))
					player.setHealth(player.getHealth() - Bukkit.getServer().getPluginManager().callEvent(new EntityDamageEvent(player, 2)).getDamage());
		}
	}
}
