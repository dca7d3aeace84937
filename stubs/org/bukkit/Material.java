// Stand-in.
package org.bukkit;

public enum Material {
	AIR, GRASS, ANVIL, RED_ROSE;
	public boolean isSolid() { return this == GRASS || this == ANVIL; }
}
