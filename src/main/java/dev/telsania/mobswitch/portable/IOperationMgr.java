/*
 * Operation queue: add enqueues one operation, and execute runs the queued work.
 */
package dev.telsania.mobswitch.portable;

public interface IOperationMgr
{
    void add(IOperation operation);
    void execute();
}
