// Stand-in for Heroes' HeroClass: a name, its slot, and the level that masters it.
package com.herocraftonline.heroes.characters.classes;

public class HeroClass {

	private final String name;
	private final boolean primary;
	private final int maxLevel;

	public HeroClass(String name, boolean primary, int maxLevel) {
		this.name = name;
		this.primary = primary;
		this.maxLevel = maxLevel;
	}

	public String getName() {
		return name;
	}

	public boolean isPrimary() {
		return primary;
	}

	public int getMaxLevel() {
		return maxLevel;
	}

}
