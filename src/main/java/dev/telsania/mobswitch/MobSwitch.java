package dev.telsania.mobswitch;

import dev.telsania.mobswitch.plugin.MobSwitchPlugin;

import java.lang.reflect.InvocationTargetException;

/// MobSwitch is a spigot minecraft plugin that allows you to halt monsters using
/// item frames holding the activation item on top of a redstone lamp in the world.
///
public final class MobSwitch extends MobSwitchPlugin
{
	/**
	 * These checked exceptions are declared because the superclass constructor throws them.
	 */
	public MobSwitch()
	throws InstantiationException, IllegalAccessException
	,InvocationTargetException, NoSuchMethodException
	{
		super();
	}
}
