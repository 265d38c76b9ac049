// Stand-in for Bukkit's PluginManager: loads, enables and disables plug-ins and delivers events.
package org.bukkit.plugin;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

/**
 * Bukkit's PluginManager is an interface; this class keeps plug-ins and listeners in maps that
 * hold their order of loading and registration.
 */
public class PluginManager {

	private final Server server;
	private final Map<String, JavaPlugin> plugins = new LinkedHashMap<String, JavaPlugin>();
	private final Map<Listener, JavaPlugin> listeners = new LinkedHashMap<Listener, JavaPlugin>();

	public PluginManager(Server server) {
		this.server = server;
	}

	/**
	 * Creates the main class that plugin.yml names, from a jar or classes folder, in its own loader.
	 */
	public JavaPlugin loadPlugin(File file) throws Exception {
		URLClassLoader loader = new URLClassLoader(new URL[] { file.toURI().toURL() }, getClass().getClassLoader());
		Map<String, Object> description;
		try (InputStream in = loader.findResource("plugin.yml").openStream()) {
			description = new Yaml().load(in);
		}
		String name = (String) description.get("name");
		JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
		plugin.initialize(server, name, new File(server.getFolder(), "plugins/" + name));
		plugins.put(name, plugin);
		return plugin;
	}

	public JavaPlugin getPlugin(String name) {
		return plugins.get(name);
	}

	public void enablePlugins() {
		for (JavaPlugin plugin : plugins.values()) {
			try {
				plugin.setEnabled(true);
			} catch (Throwable t) {
				Bukkit.getLogger().log(Level.SEVERE, "Error enabling " + plugin.getName(), t);
				disablePlugin(plugin);
			}
		}
	}

	public void disablePlugin(JavaPlugin plugin) {
		listeners.values().removeIf(plugin::equals);
		try {
			plugin.setEnabled(false);
		} catch (Throwable t) {
			Bukkit.getLogger().log(Level.SEVERE, "Error disabling " + plugin.getName(), t);
		}
	}

	public void disablePlugins() {
		for (JavaPlugin plugin : plugins.values()) {
			disablePlugin(plugin);
		}
	}

	public void registerEvents(Listener listener, JavaPlugin plugin) {
		listeners.put(listener, plugin);
	}

	/**
	 * Calls listeners in registration order and ignores each handler's priority and
	 * ignoreCancelled, unlike Bukkit, which runs handlers by priority.
	 */
	public void callEvent(Object event) {
		for (Listener listener : listeners.keySet()) {
			for (Method method : listener.getClass().getMethods()) {
				if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes()[0].isInstance(event)) {
					try {
						method.invoke(listener, event);
					} catch (Exception e) {
						Bukkit.getLogger().log(Level.SEVERE, "Could not pass " + event, e);
					}
				}
			}
		}
	}

}
