// Stand-in for Bukkit's JavaPlugin: what a plug-in gets from the server that loaded it.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.configuration.Configuration;

public abstract class JavaPlugin {

	private Server server;
	private String name;
	private File dataFolder;
	private Configuration config;
	private boolean enabled;

	public final void initialize(Server server, String name, File dataFolder) {
		this.server = server;
		this.name = name;
		this.dataFolder = dataFolder;
	}

	public Server getServer() {
		return server;
	}

	public String getName() {
		return name;
	}

	/**
	 * All plug-ins share the server's logger here, unlike Bukkit, whose plug-in logger puts the
	 * plug-in's name before each message.
	 */
	public Logger getLogger() {
		return Bukkit.getLogger();
	}

	public Configuration getConfig() {
		if (config == null) {
			config = new Configuration(new File(dataFolder, "config.yml"));
		}
		return config;
	}

	public void saveConfig() {
		try {
			getConfig().save();
		} catch (IOException e) {
			getLogger().log(Level.SEVERE, "Could not save config.yml of " + name, e);
		}
	}

	public boolean isEnabled() {
		return enabled;
	}

	// Enabled before onEnable runs, as in Bukkit, so that onEnable may disable it.
	public final void setEnabled(boolean enabled) {
		if (this.enabled != enabled) {
			this.enabled = enabled;
			if (enabled) {
				onEnable();
			} else {
				onDisable();
			}
		}
	}

	public void onEnable() {
	}

	public void onDisable() {
	}

}
