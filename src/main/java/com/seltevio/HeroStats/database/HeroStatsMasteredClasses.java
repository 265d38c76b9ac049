/*
 * Ebean entity for one mastered class of a player, stored as a child row of HeroStatsInfo.
 */
package com.seltevio.HeroStats.database;

import com.avaje.ebean.validation.NotNull;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

@Entity
@Table(name = "HeroStats_MasteredClasses")
public class HeroStatsMasteredClasses {
	
	@Id
	@Column(name = "MAST_CLASS_ID")
	private int id;
	
	/**
	 * The join column HERO_STAT_ID may not be null, so the parent must be set, and already
	 * inserted, before this row is inserted.
	 */
	@ManyToOne
	@JoinColumn(name = "HERO_STAT_ID", nullable = false)
	private HeroStatsInfo heroStatsInfo;
	
	/**
	 * HeroStatsInfo.hasMasteredClass compares this name against class names case-insensitively.
	 */
	@NotNull
	private String masteredClassName;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public HeroStatsInfo getHeroStatsInfo() {
		return heroStatsInfo;
	}

	public void setHeroStatsInfo(HeroStatsInfo heroStatsInfo) {
		this.heroStatsInfo = heroStatsInfo;
	}

	public String getMasteredClassName() {
		return masteredClassName;
	}

	public void setMasteredClassName(String masteredClassName) {
		this.masteredClassName = masteredClassName;
	}
	
}
