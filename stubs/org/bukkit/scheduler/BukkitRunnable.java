// Stand-in.
package org.bukkit.scheduler;

import org.bukkit.plugin.java.JavaPlugin;

public abstract class BukkitRunnable implements Runnable {
	private long wait, period;
	private boolean cancelled;
	/**
	 * Can be scheduled again here; Bukkit throws on a second schedule.
	 */
	public void runTaskTimer(JavaPlugin plugin, long delay, long period) {
		wait = delay;
		this.period = period;
		plugin.getServer().tasks.add(this);
	}
	public void runTaskLater(JavaPlugin plugin, long delay) { runTaskTimer(plugin, delay, -1); }
	public void cancel() { cancelled = true; }
	public boolean tick() {
		if (!cancelled && --wait <= 0) {
			run();
			wait = period;
			cancelled |= period < 0;
		}
		return cancelled;
	}
}
