// Stand-in for Heroes' HeroChangeLevelEvent: a hero now holds a new level in a class.
package com.herocraftonline.heroes.api.events;

import com.herocraftonline.heroes.characters.Hero;
import com.herocraftonline.heroes.characters.classes.HeroClass;

public class HeroChangeLevelEvent {

	private final Hero hero;
	private final HeroClass heroClass;
	private final int to;

	public HeroChangeLevelEvent(Hero hero, HeroClass heroClass, int to) {
		this.hero = hero;
		this.heroClass = heroClass;
		this.to = to;
	}

	public Hero getHero() {
		return hero;
	}

	public HeroClass getHeroClass() {
		return heroClass;
	}

	public int getTo() {
		return to;
	}

}
