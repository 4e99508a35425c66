/**
 * Stand-in for the game server's PluginListener: a plugin's listener, offered the commands that
 * players type.
 */
public class PluginListener {

	public enum Priority {
		MEDIUM
	}

	public boolean onCommand(Player player, String[] split) {
		return false;
	}
}
