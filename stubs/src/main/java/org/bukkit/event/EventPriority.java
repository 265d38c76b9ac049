// Stand-in for Bukkit's EventPriority: the one priority HeroStats uses.
package org.bukkit.event;

public enum EventPriority {
	MONITOR
}
