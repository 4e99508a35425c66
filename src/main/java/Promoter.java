/*
 * Adds /promote and /demote commands that move another player one step along a ranking read from
 * server.properties, where a lower index is a higher rank. initialize registers the inner Listener
 * for commands, and it hands valid requests to changeGroupByOffset. That method reloads the static
 * ranking and default group, finds both players' highest ranks with getLowestGroupIndex, and
 * checks the move. It then replaces the target's groups with the single group at the new index and
 * saves it.
 */
import java.util.logging.Logger;

/**
 * Promoter is a plugin that can be used to /promote and /demote
 * 
 * be sure to add group_ranking to your server.properties, ordered from the
 * highest group to the lowest:
 * 
 * group_ranking=administrator,moderator,member #example
 */
public class Promoter extends Plugin {

	private Listener listener = new Listener(this);

	protected static final Logger log = Logger.getLogger("Minecraft");
	private static String name = "Promoter";
	private static String version = "1.3";
	private static String logIdent = "[" + name + "-" + version + "] ";

	/**
	 * Sentinel above any real index, so the "smaller index wins" comparison in getLowestGroupIndex
	 * never prefers it over a ranked group.
	 */
	public static final int groupNotFound = 10000;// AKA players have no group
													// or no group in the ranking
	public static final int promote = 1;
	public static final int demote = -1;

	public static String[] groupRanking;

	public static String default_group = "default";// AKA normal USER
													// **must be the
													// last
													// group**

	@Override
	public void enable() {
		updateGroupRanking();
	}

	@Override
	public void disable() {

	}

	@Override
	public void initialize() {
		log.info(name + " " + version + " initialized");
		etc.getLoader().addListener(PluginLoader.Hook.COMMAND, listener, this, PluginListener.Priority.MEDIUM);

	}

	public static void updateGroupRanking() {
		PropertiesFile properties = new PropertiesFile("server.properties");
		// With no group_ranking set, split yields one empty entry, so no real group ever matches.
		groupRanking = (properties.getString("group_ranking", "")).split(",");

		String newDefaultGroup = properties.getString("default_group", "");

		if (!newDefaultGroup.isEmpty() && !default_group.equalsIgnoreCase(newDefaultGroup)) {
			// A new default is accepted only if it matches the lowest-ranked (last) entry, which
			// keeps unranked players at the bottom.
			if (groupRanking[groupRanking.length - 1].equalsIgnoreCase(newDefaultGroup))
				default_group = newDefaultGroup;
			else
				log.info(logIdent
						+ "default group NOT changed. The value of default_group must match the last group in group_ranking");
		}
	}

	/**
	 * Returns the smallest ranking index among the player's groups, meaning their highest rank;
	 * e.g. ranking admin,mod,member with groups member,mod gives 1. A player with no groups is
	 * first given the default group and saved.
	 */
	public static int getLowestGroupIndex(Player player) {
		int lowestIndex = groupNotFound;

		if (player.getGroups().length == 0)// player somehow has zero groups,
		{
			// give default
			String[] newGroupArray = new String[1];
			newGroupArray[0] = default_group;
			player.setGroups(newGroupArray);
			etc.getDataSource().addPlayer(player);
		}

		for (String player_group : player.getGroups()) {
			// Starts from the current best, so a group absent from the ranking leaves the result
			// unchanged; if a name appears twice in the ranking, its last position wins.
			int temp_lowestIndex = lowestIndex;
			int index = 0;
			for (String group : groupRanking) {

				if (group.equalsIgnoreCase(player_group))
					temp_lowestIndex = index;

				index++;
			}

			if (temp_lowestIndex >= 0 && temp_lowestIndex < lowestIndex)
				lowestIndex = temp_lowestIndex;
		}

		return lowestIndex;
	}

	public static boolean changeGroupByOffset(Player player, String targetPlayerName, int offset) {
		updateGroupRanking();

		Player targetPlayer = etc.getServer().getPlayer(targetPlayerName);
		if (targetPlayer == null) { // not found
			player.sendMessage("§c" + targetPlayerName + " not found");
			return false;
		}
		// Names are compared case-insensitively, so a caller can't target themself by changing
		// letter case.
		if (player.getName().toLowerCase().equals(targetPlayer.getName().toLowerCase())) {
			player.sendMessage("§cyou can not change your own rank");
			return false;
		}

		int playerIndex = getLowestGroupIndex(player);
		if (playerIndex == groupNotFound) {
			player.sendMessage("§cyou do not have a valid rank, unable to change others");
			return false;
		}

		int targetPlayerIndex = getLowestGroupIndex(targetPlayer);
		if (targetPlayerIndex == groupNotFound) {
			player.sendMessage("§c" + targetPlayerName + " does not have a valid rank, unable to be changed");
			return false;
		}

		if (playerIndex == targetPlayerIndex) {
			player.sendMessage("§c" + targetPlayerName + " is in the same group as you, no change allowed");
			return false;
		}

		// a lower index is a higher rank
		targetPlayerIndex -= offset;
		// Promote (1) moves the index toward 0 and demote (-1) away from it. With
		// admin,mod,member, an admin (0) can promote a member (2) to mod (1), but not to 0, since
		// the target must stay strictly below the caller. Demoting from the last index leaves the
		// range and is refused.
		if (!(targetPlayerIndex > playerIndex && targetPlayerIndex <= (groupRanking.length - 1))) {
			String verb = "";
			switch (offset) {
			case demote:
				verb = "demote";
				break;
			case promote:
				verb = "promote";
				break;
			}
			player.sendMessage("§cyou can not further " + verb + " " + targetPlayerName);
			return false;
		}

		// change groups
		String newGroupArray[] = new String[1];
		// Any other groups the target had are dropped; only the new ranked group remains.
		newGroupArray[0] = groupRanking[targetPlayerIndex];
		targetPlayer.setGroups(newGroupArray);
		etc.getDataSource().modifyPlayer(targetPlayer); // add their new group
														// back
														// to hmod

		// Send message
		String verb = "";
		switch (offset) {
		case demote:
			verb = "demoted";
			break;
		case promote:
			verb = "promoted";
			break;
		}

		player.sendMessage("§2" + targetPlayerName + " has been " + verb + " to "
				+ targetPlayer.getGroups()[0]);

		targetPlayer.sendMessage("§eyou have been " + verb + " to " + targetPlayer.getGroups()[0]);

		log.info(logIdent + player.getName() + " has " + verb + " " + targetPlayerName + " to "
				+ targetPlayer.getGroups()[0]);

		return true;
	}

	public class Listener extends PluginListener {
		Promoter plugin;

		public Listener(Promoter plugin) {
			this.plugin = plugin;
		}

		/**
		 * Returns true only for the two commands this plugin handles, and false lets the command
		 * pass on.
		 */
		public boolean onCommand(Player player, String[] split) {
			String command = split[0].toLowerCase();

			// Callers without permission for the command get false, as if it were not handled
			// here.
			if (player.canUseCommand(command)) {

				if (command.equalsIgnoreCase("/promote")) {

					if (split.length != 2)
						player.sendMessage("§eusage: /promote <player name>");
					else
						Promoter.changeGroupByOffset(player, split[1], promote);

					return true;
				}

				if (command.equalsIgnoreCase("/demote")) {

					if (split.length != 2)
						player.sendMessage("§eusage: /demote <player name>");
					else
						Promoter.changeGroupByOffset(player, split[1], demote);

					return true;
				}
			}

			return false;

		}

	}
}
