// Stand-in.
package org.bukkit;

public enum ChatColor {
	DARK_RED;
	public String toString() { return "\u00a74"; }
}
