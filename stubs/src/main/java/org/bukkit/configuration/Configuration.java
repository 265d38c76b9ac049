// Stand-in for Bukkit's Configuration: a YAML file whose dotted paths are nested maps.
package org.bukkit.configuration;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

/**
 * Bukkit's Configuration is an interface with no file of its own; this class reads its file once
 * when built and writes it back only on save.
 */
public class Configuration {

	private final File file;
	private Map<String, Object> root = new LinkedHashMap<String, Object>();

	public Configuration(File file) {
		this.file = file;
		try (Reader in = new FileReader(file)) {
			Map<String, Object> loaded = new Yaml().load(in);
			if (loaded != null) {
				root = loaded;
			}
		} catch (IOException e) {
			// No config.yml yet: every value takes its default.
		}
	}

	private Object get(String path) {
		Object node = root;
		for (String key : path.split("\\.")) {
			node = node instanceof Map ? ((Map<?, ?>) node).get(key) : null;
		}
		return node;
	}

	public String getString(String path, String def) {
		Object value = get(path);
		return value == null ? def : value.toString();
	}

	public boolean getBoolean(String path, boolean def) {
		Object value = get(path);
		return value instanceof Boolean ? (Boolean) value : def;
	}

	@SuppressWarnings("unchecked")
	public void set(String path, Object value) {
		String[] keys = path.split("\\.");
		Map<String, Object> node = root;
		for (int i = 0; i < keys.length - 1; i++) {
			node = (Map<String, Object>) node.computeIfAbsent(keys[i], k -> new LinkedHashMap<String, Object>());
		}
		node.put(keys[keys.length - 1], value);
	}

	public void save() throws IOException {
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		file.getParentFile().mkdirs();
		try (Writer out = new FileWriter(file)) {
			new Yaml(options).dump(root, out);
		}
	}

}
