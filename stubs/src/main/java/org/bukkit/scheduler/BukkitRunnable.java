// Stand-in for the game server's API (see README).
package org.bukkit.scheduler;

import org.bukkit.plugin.java.JavaPlugin;

public abstract class BukkitRunnable implements Runnable {

    private long wait, period;
    private boolean cancelled;

    public void runTaskTimer(JavaPlugin plugin, long delay, long period) {
        wait = delay;
        this.period = period;
        plugin.tasks.add(this);
    }

    public void cancel() { cancelled = true; }

    /** One server tick: runs the task when due; false once cancelled. */
    public boolean tick() {
        if (!cancelled && wait-- <= 0) {
            run();
            wait = period - 1;
        }
        return !cancelled;
    }
}
