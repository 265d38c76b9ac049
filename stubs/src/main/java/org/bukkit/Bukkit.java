// Stand-in for Bukkit's Bukkit: the server's logger, which prints to the console.
package org.bukkit;

import java.util.logging.Logger;

public final class Bukkit {

	public static Logger getLogger() {
		return Logger.getLogger("Minecraft");
	}

}
