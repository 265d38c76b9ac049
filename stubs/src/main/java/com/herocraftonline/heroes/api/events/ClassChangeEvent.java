// Stand-in for Heroes' ClassChangeEvent: a hero has left one class for another.
package com.herocraftonline.heroes.api.events;

import com.herocraftonline.heroes.characters.Hero;
import com.herocraftonline.heroes.characters.classes.HeroClass;

public class ClassChangeEvent {

	private final Hero hero;
	private final HeroClass from;
	private final HeroClass to;

	public ClassChangeEvent(Hero hero, HeroClass from, HeroClass to) {
		this.hero = hero;
		this.from = from;
		this.to = to;
	}

	public Hero getHero() {
		return hero;
	}

	public HeroClass getFrom() {
		return from;
	}

	public HeroClass getTo() {
		return to;
	}

}
