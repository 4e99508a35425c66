import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Arrays;

/**
 * Stand-in for the game server: loads the plugins named in args, then hands each line of
 * "player /command words" on standard input to them as that player.
 */
public class Server {

	public Player getPlayer(String name) {
		return etc.getDataSource().getPlayer(name);
	}

	public static void main(String[] args) throws Exception {
		for (String className : args) {
			Plugin plugin = (Plugin) Class.forName(className).newInstance();
			plugin.initialize();
			plugin.enable();
		}
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		String line;
		while ((line = in.readLine()) != null) {
			String[] words = line.trim().split(" +");
			if (words[0].isEmpty())
				continue;
			Player player = etc.getServer().getPlayer(words[0]);
			if (player == null)
				System.out.println(words[0] + " is not online");
			else if (words.length < 2
					|| !etc.getLoader().callCommand(player, Arrays.copyOfRange(words, 1, words.length)))
				System.out.println("Unknown command");
		}
	}
}
