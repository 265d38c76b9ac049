// Stand-in for the Heroes plug-in: its classes and heroes, changed from the server's console.
package com.herocraftonline.heroes;

import static org.bukkit.Server.known;

import com.herocraftonline.heroes.api.events.ClassChangeEvent;
import com.herocraftonline.heroes.api.events.HeroChangeLevelEvent;
import com.herocraftonline.heroes.characters.Hero;
import com.herocraftonline.heroes.characters.classes.HeroClass;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class Heroes extends JavaPlugin {

	private final Map<String, HeroClass> classes = new HashMap<String, HeroClass>();
	private final Map<String, Hero> heroes = new HashMap<String, Hero>();

	// Heroes keeps heroes and classes in two managers; here the plug-in serves as both.
	public Heroes getCharacterManager() {
		return this;
	}

	public Heroes getClassManager() {
		return this;
	}

	public Hero getHero(Player player) {
		return heroes.get(player.getName());
	}

	public Set<HeroClass> getClasses() {
		return new HashSet<HeroClass>(classes.values());
	}

	private HeroClass heroClass(String name) {
		return known(classes.get(name), "class " + name);
	}

	// A player's first join makes the hero with the classes that "join" names.
	public void join(Player player, String[] words) {
		if (getHero(player) == null) {
			HeroClass primary = heroClass(known(words.length > 3 ? words[3] : null, "primary class for a first join"));
			HeroClass secondary = words.length > 4 ? heroClass(words[4]) : null;
			heroes.put(player.getName(), new Hero(player, primary, secondary));
		}
	}

	// Runs the console verbs "class", "choose" and "level"; false for any other line.
	public boolean command(String[] words) {
		if (words[0].equals("class") && words.length == 4 && words[2].matches("primary|secondary")) {
			classes.put(words[1], new HeroClass(words[1], words[2].equals("primary"), Integer.parseInt(words[3])));
		} else if (words[0].equals("choose") && words.length == 3) {
			Hero hero = known(heroes.get(words[1]), "player " + words[1]);
			HeroClass to = heroClass(words[2]);
			HeroClass from = known(to.isPrimary() ? hero.getHeroClass() : hero.getSecondClass(), "class in that slot for " + words[1]);
			getServer().getPluginManager().callEvent(new ClassChangeEvent(hero, from, to));
			hero.setHeroClass(to, to.isPrimary());
		} else if (words[0].equals("level") && words.length == 5) {
			Hero hero = known(heroes.get(words[1]), "player " + words[1]);
			HeroClass heroClass = heroClass(words[2]);
			int level = Integer.parseInt(words[3]);
			hero.setLevel(heroClass, level, Double.parseDouble(words[4]));
			getServer().getPluginManager().callEvent(new HeroChangeLevelEvent(hero, heroClass, level));
		} else {
			return false;
		}
		return true;
	}

}
