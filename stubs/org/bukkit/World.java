// Stand-in.
package org.bukkit;

import java.util.*;
import org.bukkit.block.Block;
import org.bukkit.entity.FallingBlock;
import org.bukkit.inventory.ItemStack;

public class World {
	public final Map<Block, Material> blocks = new HashMap<>();
	public UUID getUID() { return new UUID(0, 0); }
	public FallingBlock spawnFallingBlock(Location location, Material type, byte data) {
		FallingBlock block = new FallingBlock(location.clone(), type);
		// Falls as a scheduled task, one block per tick, not as an entity.
		Bukkit.server.tasks.add(0, block);
		return block;
	}
	public void strikeLightningEffect(Location location) { System.out.println("Lightning at " + location.getBlock()); }
	public void dropItemNaturally(Location location, ItemStack item) { System.out.println("Dropped " + item + " at " + location.getBlock()); }
}
