/*
 * Each test builds a server over a temporary folder, loads the Heroes jar when asked, loads
 * HeroStats from the build's classes, enables both and feeds it console lines. It then reads
 * HeroStatsInfo rows through HeroStats.getDB() and compares each with a one-line string. A second
 * start within one test keeps the same SQLite file and whatever config.yml then holds. SEVERE log
 * messages are gathered in severe for the checks.
 */
package com.seltevio.HeroStats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.seltevio.HeroStats.database.HeroStatsInfo;
import com.seltevio.HeroStats.database.HeroStatsMasteredClasses;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

// Drives the stand-in server's console, with the SQLite file in a temporary folder.
public class HeroStatsTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Messages of SEVERE records in the order they were logged; the filter set in start fills it.
	 */
	private final List<String> severe = new ArrayList<String>();
	private Server server;

	private void start(boolean withHeroes, String... lines) throws Exception {
		File config = new File(folder.getRoot(), "plugins/HeroStats/config.yml");
		// mkdirs is true only the first time in a test, so later starts keep config.yml as it
		// stands, including the edit in rebuildsOnlyWhenAsked.
		if (config.getParentFile().mkdirs()) {
			Files.write(config.toPath(), ("database:\n  url: jdbc:sqlite:" + folder.getRoot() + "/db\n").getBytes());
		}
		// The filter passes every record: for a SEVERE one, add stores the message and returns
		// true.
		Bukkit.getLogger().setFilter(r -> r.getLevel() != Level.SEVERE || severe.add(r.getMessage()));
		server = new Server(folder.getRoot());
		if (withHeroes) {
			server.getPluginManager().loadPlugin(new File("stubs/target/stubs-1.0.jar"));
		}
		server.getPluginManager().loadPlugin(new File("target/classes"));
		server.getPluginManager().enablePlugins();
		// Mage and Rogue are primary classes mastered at levels 3 and 5; Cleric and Bard are
		// secondary, mastered at 2 and 9.
		command("class Mage primary 3", "class Rogue primary 5", "class Cleric secondary 2", "class Bard secondary 9");
		command(lines);
	}

	private void command(String... lines) {
		for (String line : lines) {
			// Split on single spaces, without the trimming that Server.main does.
			server.command(line.split(" "));
		}
	}

	private int rows() {
		return HeroStats.getDB().find(HeroStatsInfo.class).findRowCount();
	}

	private String row(String name) {
		HeroStatsInfo h = HeroStats.getDB().find(HeroStatsInfo.class).where().eq("playerName", name).findUnique();
		// With no secondary class the expected strings hold an empty name and level 0, as in
		// "Rogue 1  0 0.0 true".
		String row = h.getPrimaryClass() + " " + h.getPrimaryLevel() + " " + h.getSecondaryClass() + " " + h.getSecondaryLevel() + " " + h.getTotalExp() + " " + h.isOnline();
		for (HeroStatsMasteredClasses c : h.getMasteredClasses()) {
			row += " " + c.getMasteredClassName();
		}
		return row;
	}

	@Test
	public void withoutHeroesStaysDisabled() throws Exception {
		start(false, "join Zed herostats.gather Mage");
		server.getPluginManager().disablePlugins();
		assertFalse(server.getPluginManager().getPlugin("HeroStats").isEnabled());
		assertEquals("[[HeroStats] Heroes not found! I have no reason to live!]", severe.toString());
		// No SQLite file was made, so the database was never opened.
		assertFalse(new File(folder.getRoot(), "db").exists());
	}

	@Test
	public void rebuildsOnlyWhenAsked() throws Exception {
		start(true, "join Alice herostats.gather Mage");
		File config = new File(folder.getRoot(), "plugins/HeroStats/config.yml");
		String saved = new String(Files.readAllBytes(config.toPath()));
		// The second start reads the config.yml the first one left, where rebuild is false, so
		// Alice's row survives.
		start(true);
		assertEquals(1, rows());
		// With rebuild true the tables are dropped and created again on enable, leaving no rows.
		Files.write(config.toPath(), saved.replace("rebuild: false", "rebuild: true").getBytes());
		start(true);
		assertEquals(0, rows());
	}

	@Test
	public void joinWritesOneRowPerPlayerWithPermission() throws Exception {
		// "-" gives Bob no permission, so neither his join nor his quit writes a row.
		start(true, "join Bob - Mage Cleric", "level Bob Cleric 2 40.5", "quit Bob");
		assertEquals(0, rows());
		// "alice" differs from "Alice" only in case and is expected to add no row, so the count is
		// 2.
		command("join Bob herostats.gather", "join Alice herostats.gather Rogue", "join alice herostats.gather Rogue");
		assertEquals(2, rows());
		// Cleric at level 2 reaches its mastery level 2, and the 40.5 experience from the earlier
		// level line is counted.
		assertEquals("Mage 1 Cleric 2 40.5 true Cleric", row("Bob"));
		assertEquals("Rogue 1  0 0.0 true", row("Alice"));
	}

	@Test
	public void classChangeSetsTheSlotLeft() throws Exception {
		// The join puts Rogue in the secondary slot; Bard, a secondary class, replaces it there,
		// then Rogue, a primary class, replaces Mage.
		start(true, "join Alice herostats.gather Mage Rogue", "choose Alice Bard", "choose Alice Rogue");
		assertEquals("Rogue 1 Bard 1 0.0 true", row("Alice"));
	}

	@Test
	public void levelChangeAddsMasteryOnce() throws Exception {
		// Rogue reaches mastery at 5 and passes it at 6 but is listed once; Mage at 2 stays below
		// 3, and the level lines leave total experience at 0.0.
		start(true, "join Alice herostats.gather Mage Rogue", "level Alice Mage 2 100", "level Alice Rogue 5 50", "level Alice Rogue 6 60");
		assertEquals("Mage 2 Rogue 6 0.0 true Rogue", row("Alice"));
	}

	@Test
	public void quitRefreshesExperience() throws Exception {
		// On quit the total becomes 100.5 + 20 = 120.5; neither class is mastered, since Mage 2 <
		// 3 and Cleric 1 < 2.
		start(true, "join Alice herostats.gather Mage Cleric", "level Alice Mage 2 100.5", "level Alice Cleric 1 20", "quit Alice");
		assertEquals("Mage 2 Cleric 1 120.5 false", row("Alice"));
	}

	@Test
	public void stopMarksEveryoneOffline() throws Exception {
		start(true, "join Alice herostats.gather Mage", "join Bob herostats.gather Rogue");
		// Disabling the plug-ins, as the console's stop does, marks both rows offline.
		server.getPluginManager().disablePlugins();
		assertEquals("Mage 1  0 0.0 false", row("Alice"));
		assertEquals("Rogue 1  0 0.0 false", row("Bob"));
		assertEquals("[]", severe.toString());
	}

}
