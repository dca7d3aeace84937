// Stand-in.
package org.bukkit.block;

import static org.bukkit.Material.*;

import org.bukkit.*;
import org.bukkit.event.block.BlockPhysicsEvent;

public record Block(World world, int x, int y, int z) {
	public World getWorld() { return world; }
	public Location getLocation() { return new Location(world, x, y, z); }
	/**
	 * Unset blocks read as grass below height 64 and as air from 64 up.
	 */
	public Material getType() { return world.blocks.getOrDefault(this, y < 64 ? GRASS : AIR); }
	public void setType(Material type) { setType(type, true); }
	// Physics: a rose off grass or an anvil off solid ground breaks.
	public void setType(Material type, boolean physics) {
		world.blocks.put(this, type);
		System.out.println(type + " at " + this);
		// Only the neighbours above and below are rechecked, not all six as in the game.
		for (BlockFace face : physics ? BlockFace.values() : new BlockFace[0]) {
			Block near = getRelative(face);
			Material below = near.getRelative(BlockFace.DOWN).getType();
			if (!Bukkit.getServer().getPluginManager().callEvent(new BlockPhysicsEvent(near)).isCancelled()
					&& (near.getType() == RED_ROSE && below != GRASS || near.getType() == ANVIL && !below.isSolid()))
				near.setType(AIR);
		}
	}
	public Block getRelative(BlockFace face) { return new Block(world, x, face == BlockFace.UP ? y + 1 : y - 1, z); }
	public String toString() { return x + " " + y + " " + z; }
}
