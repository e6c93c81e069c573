/*
 * Keeps the operations in one FIFO queue: add appends at the tail, and each subclass's execute
 * takes them from the head.
 */
package dev.telsania.mobswitch.portable.operations;

import dev.telsania.mobswitch.portable.IOperation;
import dev.telsania.mobswitch.portable.IOperationMgr;
import dev.telsania.mobswitch.portable.IPluginServices;

import java.util.ArrayDeque;
import java.util.Queue;

/**
 * Holds the operations waiting to be executed, first in, first out.
 */
public abstract class OperationMgr implements IOperationMgr
{
    protected final IPluginServices pluginServices;
    /**
     * ArrayDeque rejects null, so add(null) throws NullPointerException.
     */
    protected final Queue<IOperation> queue = new ArrayDeque<>();

    protected OperationMgr(IPluginServices pluginServices) {
        this.pluginServices = pluginServices;
    }

    @Override
    public void add(IOperation operation) {
        queue.add(operation);
    }
}
