// Stand-in for the Bukkit API (org.bukkit.scheduler.BukkitScheduler): a task runs on the tick its delay names
// (a delay of 0 on the next tick); ticks advance only when the console or a test calls tick(n).
// Asynchronous tasks run on their tick too, so that runs are repeatable.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {
    private record Task(JavaPlugin plugin, BukkitRunnable runnable, long due) {}

    private final List<Task> tasks = new ArrayList<>();
    private long currentTick;

    public void schedule(JavaPlugin plugin, BukkitRunnable runnable, long delay) {
        tasks.add(new Task(plugin, runnable, currentTick + Math.max(delay, 1)));
    }

    public void cancelTasks(JavaPlugin plugin) { tasks.removeIf(t -> t.plugin() == plugin); }

    public long getCurrentTick() { return currentTick; }

    public void tick(long ticks) {
        for (long i = 0; i < ticks; i++) {
            currentTick++;
            List<Task> due = new ArrayList<>();
            tasks.removeIf(t -> t.due() <= currentTick && due.add(t));
            for (Task t : due) {
                if (t.runnable().isCancelled()) continue;
                try {
                    t.runnable().run();
                } catch (Exception e) {
                    t.plugin().getLogger().log(Level.WARNING, "Task of " + t.plugin().getName() + " generated an exception", e);
                }
            }
        }
    }
}
