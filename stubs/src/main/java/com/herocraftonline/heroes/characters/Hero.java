// Stand-in for Heroes' Hero: a player's classes, with a level and experience in each class held.
package com.herocraftonline.heroes.characters;

import com.herocraftonline.heroes.characters.classes.HeroClass;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.entity.Player;

public class Hero {

	private final Player player;
	private HeroClass heroClass;
	private HeroClass secondClass;
	private final Map<String, Integer> levels = new HashMap<String, Integer>();
	private final Map<String, Double> experience = new HashMap<String, Double>();

	public Hero(Player player, HeroClass heroClass, HeroClass secondClass) {
		this.player = player;
		setHeroClass(heroClass, true);
		if (secondClass != null) {
			setHeroClass(secondClass, false);
		}
	}

	public Player getPlayer() {
		return player;
	}

	public String getName() {
		return player.getName();
	}

	public HeroClass getHeroClass() {
		return heroClass;
	}

	public HeroClass getSecondClass() {
		return secondClass;
	}

	// Into the slot asked for; a class new to the hero starts at level 1.
	public void setHeroClass(HeroClass heroClass, boolean primary) {
		if (primary) {
			this.heroClass = heroClass;
		} else {
			this.secondClass = heroClass;
		}
		levels.putIfAbsent(heroClass.getName(), 1);
	}

	public int getLevel(HeroClass heroClass) {
		return levels.getOrDefault(heroClass.getName(), 0);
	}

	public void setLevel(HeroClass heroClass, int level, double experience) {
		levels.put(heroClass.getName(), level);
		this.experience.put(heroClass.getName(), experience);
	}

	public boolean isMaster(HeroClass heroClass) {
		return getLevel(heroClass) >= heroClass.getMaxLevel();
	}

	public Map<String, Double> getExperienceMap() {
		return experience;
	}

}
