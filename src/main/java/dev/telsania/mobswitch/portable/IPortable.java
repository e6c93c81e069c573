/*
 * Lifecycle contract: onEnable receives the host services, and onDisable is the matching shutdown.
 */
package dev.telsania.mobswitch.portable;

public interface IPortable
{
    void onDisable();

    void onEnable(IPluginServices pluginServices);

    int getMonsterSpawnLimit();
}
