package dev.telsania.mobswitch.portable.operations;

import dev.telsania.mobswitch.portable.IPluginServices;

/**
 * Executes queued operations on the thread that calls {@link #execute()}, the server's
 * main thread.
 */
public class MainThreadOperationMgr extends OperationMgr
{
    private final int period;
    private final int limit;
    private long calls = 0;

    /**
     * @param pluginServices the plugin's services.
     * @param period         operations are executed once every {@code period} calls of execute().
     * @param limit          the most operations executed in one run.
     */
    public MainThreadOperationMgr(IPluginServices pluginServices, int period, int limit) {
        super(pluginServices);
        this.period = period;
        this.limit = limit;
    }

    /**
     * Executes up to {@code limit} queued operations, oldest first; the operations that
     * they add wait their turn behind those already queued.
     */
    @Override
    public void execute() {
        calls += 1;
        if (calls % period != 0)
            return;

        int executed = 0;
        while (executed < limit && !queue.isEmpty()) {
            queue.remove().execute(this);
            executed += 1;
        }

        final int count = executed;
        if (count > 0)
            pluginServices.trace(() -> String.format("Executed %d operations, %d queued", count, queue.size()));
    }
}
