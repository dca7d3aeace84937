// Stand-in.
package org.bukkit.event.block;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.event.Event;

public class BlockPhysicsEvent extends Event {
	private final Block block;
	public BlockPhysicsEvent(Block block) { super(null); this.block = block; }
	public Block getBlock() { return block; }
	/**
	 * Gives the neighbour's own type, not that of the block whose change caused the event.
	 */
	public Material getChangedType() { return block.getType(); }
}
