// Stand-in for the Bukkit API's BukkitRunnable: a task that runs at once on a new thread, or a timer that the
// stand-in server's clock runs.
package org.bukkit.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public abstract class BukkitRunnable implements Runnable {
    private JavaPlugin plugin;
    private long next;
    private long period;

    public void runTaskAsynchronously(JavaPlugin plugin) {
        this.plugin = plugin;
        new Thread(this).start();
    }

    /** Runs once the clock has passed the delay, then every period ticks. */
    public void runTaskTimerAsynchronously(JavaPlugin plugin, long delay, long period) {
        this.plugin = plugin;
        this.period = period;
        this.next = Bukkit.getServer().getClock() + delay;
        Bukkit.getServer().getTasks().add(this);
    }

    /** The same here: the stand-in's timers all run on the thread that advances the clock. */
    public void runTaskTimer(JavaPlugin plugin, long delay, long period) {
        runTaskTimerAsynchronously(plugin, delay, period);
    }

    public void cancel() {
        Bukkit.getServer().getTasks().remove(this);
    }

    public JavaPlugin getPlugin() {
        return plugin;
    }

    /** For the server's clock: whether the timer falls due at this tick, and if so, when it falls due next. */
    public boolean due(long clock) {
        if (clock < next) return false;
        next += period;
        return true;
    }
}
