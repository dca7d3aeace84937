// Stand-in.
package org.bukkit.event.player;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;

public class PlayerMoveEvent extends Event {
	private final Location from;
	public PlayerMoveEvent(Player player, Location from) { super(player); this.from = from; }
	public Location getFrom() { return from; }
}
