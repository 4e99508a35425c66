import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the game server's PluginLoader: keeps the plugins' listeners and offers each command
 * to them in the order they were added.
 */
public class PluginLoader {

	public enum Hook {
		COMMAND
	}

	private List<PluginListener> listeners = new ArrayList<PluginListener>();

	public void addListener(Hook hook, PluginListener listener, Plugin plugin, PluginListener.Priority priority) {
		listeners.add(listener);
	}

	public boolean callCommand(Player player, String[] split) {
		for (PluginListener listener : listeners)
			if (listener.onCommand(player, split))
				return true;
		return false;
	}
}
