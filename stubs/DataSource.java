/*
 * Keeps players in insertion order, keyed by lower-cased name and loaded from users.txt at
 * construction, and rewrites the whole file on every addPlayer or modifyPlayer call.
 */
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the game server's DataSource: the players, kept in users.txt in the working
 * directory, one a line: name:group,group:/command,/command
 */
public class DataSource {

	private File file = new File("users.txt");
	private Map<String, Player> players = new LinkedHashMap<String, Player>();

	public DataSource() {
		try {
			if (file.exists())
				for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
					String[] fields = line.split(":", -1);
					if (!line.trim().isEmpty())
						players.put(fields[0].toLowerCase(), new Player(fields[0], list(fields[1]),
								list(fields.length > 2 ? fields[2] : "")));
				}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	private static String[] list(String field) {
		return field.isEmpty() ? new String[0] : field.split(",");
	}

	public Player getPlayer(String name) {
		return players.get(name.toLowerCase());
	}

	public void addPlayer(Player player) {
		players.put(player.getName().toLowerCase(), player);
		List<String> lines = new ArrayList<String>();
		for (Player each : players.values())
			lines.add(each.getName() + ":" + String.join(",", each.getGroups()) + ":"
					+ String.join(",", each.commands));
		try {
			Files.write(file.toPath(), lines, StandardCharsets.UTF_8);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public void modifyPlayer(Player player) {
		addPlayer(player);
	}
}
