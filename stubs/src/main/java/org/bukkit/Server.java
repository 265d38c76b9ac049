// Stand-in for a Bukkit server: enables the plug-in jars it is given, then reads console lines
// (README.md) until "stop" or the end of input, and disables them.
package org.bukkit;

import com.herocraftonline.heroes.Heroes;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginManager;

public class Server {

	private final File folder;
	private final PluginManager pluginManager = new PluginManager(this);
	private final Map<String, Player> players = new HashMap<String, Player>();

	public Server(File folder) {
		this.folder = folder;
	}

	public static void main(String[] args) throws Exception {
		System.setProperty("java.util.logging.SimpleFormatter.format", "%4$s: %5$s%6$s%n");
		Server server = new Server(new File("."));
		for (String jar : args) {
			server.pluginManager.loadPlugin(new File(jar));
		}
		server.pluginManager.enablePlugins();
		BufferedReader console = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = console.readLine()) != null && !line.trim().equals("stop");) {
			if (!line.trim().isEmpty()) {
				server.command(line.trim().split("\\s+"));
			}
		}
		server.pluginManager.disablePlugins();
	}

	public File getFolder() {
		return folder;
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	/**
	 * Runs one console line, split into words. A line it can't run is reported and changes nothing.
	 */
	public void command(String... words) {
		try {
			Heroes heroes = (Heroes) pluginManager.getPlugin("Heroes");
			if (words[0].equals("join") && words.length >= 3) {
				Player player = players.containsKey(words[1]) ? players.get(words[1]) : new Player(words[1]);
				if (heroes != null) {
					heroes.join(player, words);
				}
				players.put(words[1], player);
				player.setPermission(words[2].equals("-") ? null : words[2]);
				pluginManager.callEvent(new PlayerJoinEvent(player));
			} else if (words[0].equals("quit") && words.length == 2) {
				pluginManager.callEvent(new PlayerQuitEvent(known(players.get(words[1]), "player " + words[1])));
			} else if (heroes == null || !heroes.command(words)) {
				throw new IllegalArgumentException("Unknown or malformed line; README.md lists the verbs");
			}
		} catch (IllegalArgumentException e) {
			Bukkit.getLogger().warning("[Server] " + String.join(" ", words) + ": " + e.getMessage());
		}
	}

	/**
	 * known is not part of Bukkit's Server. It turns a null lookup into the
	 * IllegalArgumentException that command catches and logs as a warning.
	 */
	public static <T> T known(T value, String name) {
		if (value == null) {
			throw new IllegalArgumentException("Unknown " + name);
		}
		return value;
	}

}
