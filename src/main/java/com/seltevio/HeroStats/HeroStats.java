/*
 * Sets the plugin up: on enable it looks up the Heroes plugin, opens the Ebean database for the
 * two stats entities from config values, then registers the listener that records player data.
 * Heroes and the database sit in static fields, so the listener and the entity classes reach them
 * through the static getDB, getHero and getClasses helpers. Those helpers only work after onEnable
 * has passed the Heroes check.
 */
package com.seltevio.HeroStats;

import com.avaje.ebean.EbeanServer;
import com.seltevio.HeroStats.database.HeroStatsInfo;
import com.seltevio.HeroStats.database.HeroStatsMasteredClasses;
import com.seltevio.HeroStats.database.MyDatabase;
import com.herocraftonline.heroes.Heroes;
import com.herocraftonline.heroes.characters.Hero;
import com.herocraftonline.heroes.characters.classes.HeroClass;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.configuration.Configuration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class HeroStats extends JavaPlugin {

	private static Heroes heroes;
	private static MyDatabase database;

	@Override
	public void onEnable() {
		
		heroes = (Heroes) getServer().getPluginManager().getPlugin("Heroes");
		
		// Without Heroes there is nothing to record, so the plugin disables itself before the
		// database or the listener is set up.
		if (heroes == null) {
			getLogger().severe("[HeroStats] Heroes not found! I have no reason to live!");
			getServer().getPluginManager().disablePlugin(this);
			return;
		}
		
		// The database must exist before the listener is registered, because every handler queries
		// it.
		initializeDatabase();
		
		new HeroStatsListener(this);
		
	}
	
	@Override
	public void onDisable() {
		// Without Heroes, enabling stopped before the database was opened.
		if (heroes != null) {
			HeroStatsInfo.disable();
		}
	}
	
	public static EbeanServer getDB() {
		return database.getDatabase();
	}
	
	public static Hero getHero (Player player) {
		Hero hero = heroes.getCharacterManager().getHero(player);
		if (hero == null) {
			Bukkit.getLogger().severe("[HeroStats] Couldn't get hero for: " + player.getName());
		}
		return hero;
	}
	
	public static Set<HeroClass> getClasses () {
		return heroes.getClassManager().getClasses();
	}
	
	private void initializeDatabase() {
		Configuration config = getConfig();
		// This anonymous subclass tells MyDatabase which entity classes to map: the player stats
		// row and its mastered-class rows.
		database = new MyDatabase(this) {
			@Override
			protected List<Class<?>> getDatabaseClasses() {
				List<Class<?>> list = new ArrayList<Class<?>>();
				list.add(HeroStatsInfo.class);
				list.add(HeroStatsMasteredClasses.class);
				return list;
			}
		};
		database.initializeDatabase(
				config.getString("database.driver", "org.sqlite.JDBC"),
				config.getString("database.url", "jdbc:sqlite:database.db"),
				config.getString("database.username", "root"),
				config.getString("database.password", ""),
				config.getString("database.isolation", "SERIALIZABLE"),
				config.getBoolean("database.logging", false),
				config.getBoolean("database.rebuild", true)
		);
		// The rebuild flag (default true) is used once, then saved as false, so later starts pass
		// false unless the config is edited back.
		config.set("database.rebuild", false);
		saveConfig();
	}
	
}
