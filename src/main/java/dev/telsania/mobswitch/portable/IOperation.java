/*
 * Unit of queued work that may enqueue follow-ups on the manager it receives.
 */
package dev.telsania.mobswitch.portable;

public interface IOperation
{
    void execute(IOperationMgr operationMgr);
}
