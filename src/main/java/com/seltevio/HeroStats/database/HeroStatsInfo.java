/*
 * Ebean entity holding one stats row per player: class names and levels, summed experience, an
 * online flag and a list of mastered-class child rows. getPlayer finds a row by case-insensitive
 * name, or builds and inserts one from the player's Heroes data. After that insert, mastered
 * classes are attached and inserted one by one. disable marks every online row offline at
 * shutdown.
 */
package com.seltevio.HeroStats.database;

import com.avaje.ebean.validation.NotNull;
import com.seltevio.HeroStats.HeroStats;
import com.herocraftonline.heroes.characters.Hero;
import com.herocraftonline.heroes.characters.classes.HeroClass;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.OneToMany;
import javax.persistence.Table;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

@Entity
@Table(name = "HeroStats")
public class HeroStatsInfo {

	@Id
	@Column(name = "HERO_STAT_ID")
	private int id;

	@NotNull
	private String playerName;

	@NotNull
	private String primaryClass;

	@NotNull
	private int primaryLevel;

	@NotNull
	private String secondaryClass;

	@NotNull
	private int secondaryLevel;

	@NotNull
	private double totalExp;
	
	@NotNull
	private boolean online;
	
	/**
	 * This row owns the list through the child's heroStatsInfo field; cascade ALL carries
	 * persistence operations on this row through to its children.
	 */
	@OneToMany(mappedBy = "heroStatsInfo", cascade = CascadeType.ALL)
	private List<HeroStatsMasteredClasses> masteredClasses = new ArrayList<HeroStatsMasteredClasses>();

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getPlayerName() {
		return playerName;
	}

	public void setPlayerName(String playerName) {
		this.playerName = playerName;
	}

	public String getPrimaryClass() {
		return primaryClass;
	}

	public void setPrimaryClass(String primaryClass) {
		this.primaryClass = primaryClass;
	}
	
	public String getSecondaryClass() {
		return secondaryClass;
	}

	public void setSecondaryClass(String secondaryClass) {
		this.secondaryClass = secondaryClass;
	}

	public int getPrimaryLevel() {
		return primaryLevel;
	}

	public void setPrimaryLevel(int primaryLevel) {
		this.primaryLevel = primaryLevel;
	}
	
	public int getSecondaryLevel() {
		return secondaryLevel;
	}

	public void setSecondaryLevel(int secondaryLevel) {
		this.secondaryLevel = secondaryLevel;
	}

	public double getTotalExp() {
		return totalExp;
	}

	public void setTotalExp(double totalExp) {
		this.totalExp = totalExp;
	}

	public boolean isOnline() {
		return online;
	}

	public void setOnline(boolean online) {
		this.online = online;
	}

	public List<HeroStatsMasteredClasses> getMasteredClasses() {
		return masteredClasses;
	}

	public void setMasteredClasses(List<HeroStatsMasteredClasses> masteredClasses) {
		this.masteredClasses = masteredClasses;
	}

	/**
	 * Links both sides of the relation so that the child's join column is filled when the child is
	 * inserted.
	 */
	public void addMasteredClass(HeroStatsMasteredClasses masteredClass) {
		this.masteredClasses.add(masteredClass);
		if (masteredClass.getHeroStatsInfo() != this) {
			masteredClass.setHeroStatsInfo(this);
		}
	}
	
	/**
	 * Duplicate names, compared case-insensitively, are ignored. The child row is inserted at
	 * once, so this row must already be inserted and have its id.
	 */
	public void addMasteredClass(String masteredClassName) {
		if (!hasMasteredClass(masteredClassName)) {
			HeroStatsMasteredClasses c = new HeroStatsMasteredClasses();
			c.setMasteredClassName(masteredClassName);
			this.addMasteredClass(c);
			HeroStats.getDB().insert(c);
		}
	}
	
	/**
	 * When no hero is found the total stays unchanged; getHero logs that case.
	 */
	public void updateTotalExp(Player player) {
		Hero hero = HeroStats.getHero(player);
		if (hero != null) {
			updateTotalExp(hero);
		}
	}
	
	public void updateTotalExp(Hero hero) {
		Map<String, Double> expMap = hero.getExperienceMap();
		double totalExp = 0;
		// Adds up the experience of every class in the hero's map; for example, 120.0 and 30.5
		// give 150.5, and an empty map gives 0.
		for (double exp : expMap.values()) {
			totalExp += exp;
		}
		setTotalExp(totalExp);
	}
	
	public boolean hasMasteredClass(String className) {
		for (HeroStatsMasteredClasses mastered : masteredClasses) {
			if (mastered.getMasteredClassName().equalsIgnoreCase(className)) {
				return true;
			}
		}
		return false;
	}
	
	public static void disable() {
		// Not findIterate: on SQLite its open read locks out every save.
		Iterator<HeroStatsInfo> qi = HeroStats.getDB().find(HeroStatsInfo.class).where().eq("online", true).findList().iterator();
		while (qi.hasNext()) {
			HeroStatsInfo hsi = qi.next();
			hsi.setOnline(false);
			HeroStats.getDB().save(hsi);
		}
	}
	
	public static HeroStatsInfo getPlayer(Player player) {
		// Matches on the player name ignoring case. A missing row is created, and null comes back
		// only when the player has no Heroes data.
		HeroStatsInfo hsi = HeroStats.getDB().find(HeroStatsInfo.class).where().ieq("playerName", player.getName()).findUnique();
		if (hsi == null) {
			hsi = getNewPlayer(player);
			if (hsi == null) {
				Bukkit.getLogger().severe("[HeroStats] Couldn't generate new HeroStatsInfo from player: " + player.getName());
			}
		}
		return hsi;
	}
	
	/**
	 * The insert must come before addMasteredClasses because each mastered-class row references
	 * this row's id.
	 */
	private static HeroStatsInfo getNewPlayer(Player player) {
		HeroStatsInfo hsi = new HeroStatsInfo();
		Hero hero = HeroStats.getHero(player);
		if (hero != null) {
			hsi.setPlayerName(hero.getName());
			hsi.setPrimaryClass(hero.getHeroClass().getName());
			hsi.setPrimaryLevel(hero.getLevel(hero.getHeroClass()));
			HeroClass secondClass = hero.getSecondClass();
			// A hero without a second class is stored with an empty class name and level 0,
			// because both columns are not null.
			if (secondClass == null) {
				hsi.setSecondaryClass("");
				hsi.setSecondaryLevel(0);
			} else {
				hsi.setSecondaryClass(secondClass.getName());
				hsi.setSecondaryLevel(hero.getLevel(hero.getSecondClass()));
			}
			hsi.updateTotalExp(hero);
			HeroStats.getDB().insert(hsi);
			addMasteredClasses(hsi, hero);
			return hsi;
		} else {
			Bukkit.getLogger().severe("[HeroStats] Couldn't find hero for: "+player.getName());
			return null;
		}
	}
	
	private static void addMasteredClasses(HeroStatsInfo hsi, Hero hero) {
		// Checks every class known to Heroes and records each one the hero has mastered.
		Set<HeroClass> classes = HeroStats.getClasses();
		for (HeroClass c : classes) {
			if (hero.isMaster(c)) {
				if (!hsi.hasMasteredClass(c.getName())) {
					hsi.addMasteredClass(c.getName());
				}
			}
		}
	}
	
}
