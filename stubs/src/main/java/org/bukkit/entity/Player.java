// Stand-in for Bukkit's Player: a name and the one permission the console gave it.
package org.bukkit.entity;

public class Player {

	private final String name;
	private String permission;

	public Player(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public boolean hasPermission(String permission) {
		return permission.equals(this.permission);
	}

	public void setPermission(String permission) {
		this.permission = permission;
	}

}
