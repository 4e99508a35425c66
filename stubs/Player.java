import java.util.Arrays;

/**
 * Stand-in for the game server's Player: a name, groups and the commands the player may use.
 * Messages to the player are printed on standard output.
 */
public class Player {

	private String name;
	private String[] groups;
	String[] commands;

	public Player(String name, String[] groups, String[] commands) {
		this.name = name;
		this.groups = groups;
		this.commands = commands;
	}

	public String getName() {
		return name;
	}

	public String[] getGroups() {
		return groups;
	}

	public void setGroups(String[] groups) {
		this.groups = groups;
	}

	public boolean canUseCommand(String command) {
		return Arrays.asList(commands).contains(command);
	}

	public void sendMessage(String message) {
		System.out.println("[" + name + "] " + message);
	}
}
