// Stand-in.
package org.bukkit.event.entity;

import org.bukkit.entity.*;
import org.bukkit.event.Event;

public class EntityDamageEvent extends Event {
	public enum DamageCause { FALLING_BLOCK }
	private double damage;
	public EntityDamageEvent(Player player, double damage) { super(player); this.damage = damage; }
	public Player getEntity() { return player; }
	public EntityType getEntityType() { return EntityType.PLAYER; }
	/**
	 * Every damage reports a falling block as its cause.
	 */
	public DamageCause getCause() { return DamageCause.FALLING_BLOCK; }
	public double getDamage() { return damage; }
	public void setDamage(double damage) { this.damage = damage; }
}
