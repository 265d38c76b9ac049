/*
 * Keeps each player's stats row in step with game events: join and quit flip the online flag, and
 * quit also refreshes total experience. Heroes class and level changes update the primary or
 * secondary fields. Every handler first requires the herostats.gather permission, then fetches or
 * creates the row through HeroStatsInfo.getPlayer, changes it and writes it back with one update.
 * When no row can be had, it logs instead.
 */
package com.seltevio.HeroStats;

import com.seltevio.HeroStats.database.HeroStatsInfo;
import com.herocraftonline.heroes.api.events.ClassChangeEvent;
import com.herocraftonline.heroes.api.events.HeroChangeLevelEvent;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;

public class HeroStatsListener implements Listener{

	HeroStats plugin;
	
	public HeroStatsListener(HeroStats plugin) {
		this.plugin = plugin;
		// Registering here means that constructing the listener is all onEnable has to do.
		this.plugin.getServer().getPluginManager().registerEvents(this, plugin);
	}
	
	/**
	 * MONITOR runs after other plugins' handlers, and cancelled events are skipped, so only
	 * outcomes that stand are stored.
	 */
	@EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
	public void onPlayerJoin(PlayerJoinEvent e) {
		if (!e.getPlayer().hasPermission("herostats.gather")) {
			return;
		}
		Player player = e.getPlayer();
		// On a player's first tracked join this creates and inserts the row.
		HeroStatsInfo hsi = HeroStatsInfo.getPlayer(player);
		if (hsi != null) {
			hsi.setOnline(true);
			HeroStats.getDB().update(hsi);
		} else {
			Bukkit.getLogger().severe("[HeroStats] Failed getting HeroStats for player: " + player.getName());
		}
	}
	
	@EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
	public void onPlayerQuit(PlayerQuitEvent e) {
		if (!e.getPlayer().hasPermission("herostats.gather")) {
			return;
		}
		Player player = e.getPlayer();
		HeroStatsInfo hsi = HeroStatsInfo.getPlayer(player);
		if (hsi != null) {
			// Experience is summed before the single update, so the saved row carries both the new
			// total and the offline flag.
			hsi.updateTotalExp(player);
			hsi.setOnline(false);
			HeroStats.getDB().update(hsi);
		} else {
			Bukkit.getLogger().severe("[HeroStats] Failed getting HeroStats for player: " + player.getName());
		}
	}
	
	@EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
	public void onHeroClassChange(ClassChangeEvent e) {
		if (!e.getHero().getPlayer().hasPermission("herostats.gather")) {
			return;
		}
		HeroStatsInfo hsi = HeroStatsInfo.getPlayer(e.getHero().getPlayer());
		if (hsi != null) {
			// If the class being left equals the hero's current primary class, the change is
			// recorded as primary; any other case goes to the secondary fields.
			if (e.getFrom().equals(e.getHero().getHeroClass())) {
				hsi.setPrimaryClass(e.getTo().getName());
			} else {
				hsi.setSecondaryClass(e.getTo().getName());
			}
			HeroStats.getDB().update(hsi);
		} else {
			Bukkit.getLogger().severe("[HeroStats] Failed getting HeroStats for player: " + e.getHero().getName());
		}
	}
	
	@EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
	public void onHeroLevelChange(HeroChangeLevelEvent e) {
		if (!e.getHero().getPlayer().hasPermission("herostats.gather")) {
			return;
		}
		HeroStatsInfo hsi = HeroStatsInfo.getPlayer(e.getHero().getPlayer());
		if (hsi != null) {
			if (e.getHeroClass().equals(e.getHero().getHeroClass())) {
				hsi.setPrimaryLevel(e.getTo());
			} else {
				hsi.setSecondaryLevel(e.getTo());
			}
			HeroStats.getDB().update(hsi);
			// Mastery is written separately: addMasteredClass inserts its own row and does nothing
			// if the name is already recorded.
			if (e.getHero().isMaster(e.getHeroClass())) {
				hsi.addMasteredClass(e.getHeroClass().getName());
			}
		} else {
			Bukkit.getLogger().severe("[HeroStats] Failed getting HeroStats for player: " + e.getHero().getName());
		}
	}
	
}
