package com.seltevio.HeroStats.database;

import com.avaje.ebean.EbeanServer;
import com.avaje.ebean.EbeanServerFactory;
import com.avaje.ebean.LogLevel;
import com.avaje.ebean.config.DataSourceConfig;
import com.avaje.ebean.config.ServerConfig;
import com.avaje.ebeaninternal.api.SpiEbeanServer;
import com.avaje.ebeaninternal.server.ddl.DdlGenerator;
import com.avaje.ebeaninternal.server.lib.sql.DataSourcePool;
import com.avaje.ebeaninternal.server.lib.sql.TransactionIsolation;

import java.util.List;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * The plug-in's own Ebean server, over the entity classes that getDatabaseClasses returns.
 */
public abstract class MyDatabase {

	private final JavaPlugin plugin;
	private EbeanServer database;

	public MyDatabase(JavaPlugin plugin) {
		this.plugin = plugin;
	}

	protected abstract List<Class<?>> getDatabaseClasses();

	public EbeanServer getDatabase() {
		return database;
	}

	/**
	 * isolation names a JDBC level, such as SERIALIZABLE. rebuild drops and creates the tables.
	 */
	public void initializeDatabase(String driver, String url, String username, String password, String isolation, boolean logging, boolean rebuild) {
		DataSourceConfig dataSource = new DataSourceConfig();
		dataSource.setDriver(driver);
		dataSource.setUrl(url);
		dataSource.setUsername(username);
		dataSource.setPassword(password);
		dataSource.setIsolationLevel(TransactionIsolation.getLevel(isolation));
		ServerConfig config = new ServerConfig();
		config.setName(plugin.getName());
		config.setRegister(false);
		// Its own pool: Ebean's shared ones, kept by name, would outlive a changed url.
		config.setDataSource(new DataSourcePool(null, plugin.getName(), dataSource));
		config.setClasses(getDatabaseClasses());
		config.setLoggingToJavaLogger(true);
		config.setLoggingLevel(logging ? LogLevel.SQL : LogLevel.NONE);
		// Ebean sees the entity classes through the context class loader.
		Thread thread = Thread.currentThread();
		ClassLoader previous = thread.getContextClassLoader();
		thread.setContextClassLoader(plugin.getClass().getClassLoader());
		try {
			database = EbeanServerFactory.create(config);
		} finally {
			thread.setContextClassLoader(previous);
		}
		if (rebuild) {
			DdlGenerator ddl = ((SpiEbeanServer) database).getDdlGenerator();
			ddl.runScript(false, ddl.generateDropDdl().replace("drop table ", "drop table if exists "));
			String create = ddl.generateCreateDdl();
			if (((SpiEbeanServer) database).getDatabasePlatform().getName().equals("sqlite")) {
				// SQLite takes neither Ebean's identity clause nor a foreign key added by alter table.
				create = create.replace(" AUTOINCREMENT", "").replaceAll("alter table .*;", "");
			}
			ddl.runScript(false, create);
		}
	}

}
