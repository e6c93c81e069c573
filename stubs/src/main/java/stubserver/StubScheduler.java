// Stands in for the Spigot server's scheduler: it advances only when ticked.
package stubserver;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

public final class StubScheduler implements BukkitScheduler {
    private static final class Task implements BukkitTask {
        final Plugin plugin;
        final Runnable runnable;
        final long period;
        long due;

        Task(Plugin plugin, Runnable runnable, long due, long period) {
            this.plugin = plugin;
            this.runnable = runnable;
            this.due = due;
            this.period = period;
        }
    }

    private final List<Task> tasks = new ArrayList<>();
    private long currentTick;

    private synchronized Task add(Plugin plugin, Runnable runnable, long delay, long period) {
        // Unlike Spigot, which refuses tasks from a disabled plugin, this accepts them.
        Task task = new Task(plugin, runnable, currentTick + Math.max(delay, 0), period);
        tasks.add(task);
        return task;
    }

    @Override
    public synchronized int scheduleSyncRepeatingTask(Plugin plugin, Runnable task, long delay, long period) {
        add(plugin, task, delay, period);
        // Spigot returns an id unique to the task; this returns how many tasks are pending, which
        // can repeat once tasks are removed.
        return tasks.size();
    }

    @Override
    public BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) { return add(plugin, task, delay, 0); }
    @Override
    public BukkitTask runTask(Plugin plugin, Runnable task) { return add(plugin, task, 0, 0); }
    @Override
    public synchronized void cancelTasks(Plugin plugin) { tasks.removeIf(task -> task.plugin == plugin); }

    // Advances one tick and runs the tasks due by then, those added meanwhile from other threads included.
    public void tick() {
        List<Task> due;
        synchronized (this) {
            currentTick++;
            due = tasks.stream().filter(task -> task.due <= currentTick).toList();
        }
        for (Task task : due) {
            synchronized (this) {
                if (!tasks.contains(task)) continue;
                if (task.period > 0) task.due += task.period;
                else tasks.remove(task);
            }
            task.runnable.run();
        }
    }
}
