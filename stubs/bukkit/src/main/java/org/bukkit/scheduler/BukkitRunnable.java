// Stand-in for the Bukkit API (org.bukkit.scheduler.BukkitRunnable): tasks run by the stand-in scheduler's ticks.
package org.bukkit.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public abstract class BukkitRunnable implements Runnable {
    private boolean cancelled;

    public void runTaskLater(JavaPlugin plugin, long delay) { Bukkit.getScheduler().schedule(plugin, this, delay); }
    /**
     * Runs on the ticking thread here, not asynchronously as in Bukkit.
     */
    public void runTaskAsynchronously(JavaPlugin plugin) { Bukkit.getScheduler().schedule(plugin, this, 0); }
    public void runTaskLaterAsynchronously(JavaPlugin plugin, long delay) { Bukkit.getScheduler().schedule(plugin, this, delay); }
    public boolean isCancelled() { return cancelled; }
    public void cancel() { cancelled = true; }
}
