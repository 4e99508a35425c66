/*
 * Drives the Promoter plugin through the shared etc loader: each test resets server.properties and
 * the players, sends "player /command target" lines, and checks the target's groups, the lines
 * saved in users.txt and the messages captured from standard output.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Runs Promoter as the stand-in server does: created once, initialize() then enable(), and every
 * command sent through the loader. The working directory is target/.
 */
public class PromoterTest {

	@BeforeClass
	public static void load() {
		// The loader in etc is static, so one registration serves every test; registering again
		// per test would add a further listener to the same loader.
		Promoter promoter = new Promoter();
		promoter.initialize();
		promoter.enable();
	}

	@Before
	public void players() throws IOException {
		// Runs before each test so that promotions made by an earlier test are undone: addPlayer
		// replaces a player by lower-cased name and rewrites users.txt.
		properties("administrator,moderator,member", "member");
		String[] commands = { "/promote", "/demote" };
		add("ann", commands, "administrator");
		add("bob", commands, "moderator");
		add("carl", new String[0], "member");
		// dora has no groups at all, and erin ranks as moderator but may use no command.
		add("dora", new String[0]);
		add("erin", new String[0], "moderator");
	}

	static void add(String name, String[] commands, String... groups) {
		etc.getDataSource().addPlayer(new Player(name, groups, commands));
	}

	static void properties(String ranking, String defaultGroup) throws IOException {
		Files.write(Paths.get("server.properties"),
				("group_ranking=" + ranking + "\ndefault_group=" + defaultGroup + "\n").getBytes());
	}

	static String send(String line) throws IOException {
		String[] words = line.split(" ");
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream standardOut = System.out;
		// Player.sendMessage prints "[name] message", so the capture holds what both the sender
		// and the target were told.
		System.setOut(new PrintStream(out, true, "UTF-8"));
		try {
			// Fails the test when no listener handles the command, which is why the permission
			// check calls callCommand directly.
			assertTrue(etc.getLoader().callCommand(etc.getServer().getPlayer(words[0]),
					Arrays.copyOfRange(words, 1, words.length)));
		} finally {
			System.setOut(standardOut);
		}
		return out.toString("UTF-8");
	}

	static String group(String name) {
		return String.join(",", etc.getServer().getPlayer(name).getGroups());
	}

	static String users() throws IOException {
		return new String(Files.readAllBytes(Paths.get("users.txt")), "UTF-8");
	}

	@Test
	public void promoteMovesTheTargetOneGroupUp() throws IOException {
		String told = send("ann /promote carl");
		assertEquals("moderator", group("carl"));
		// Lines in users.txt read name:groups:commands, so this checks the saved group and not
		// only the one in memory.
		assertTrue(users().contains("carl:moderator:"));
		assertTrue(told.contains("[ann] §2carl has been promoted to moderator"));
		assertTrue(told.contains("[carl] §eyou have been promoted to moderator"));
	}

	@Test
	public void demoteMovesTheTargetOneGroupDown() throws IOException {
		assertTrue(send("ann /demote bob").contains("bob has been demoted to member"));
		assertEquals("member", group("bob"));
		assertTrue(users().contains("bob:member:"));
	}

	@Test
	public void usageAndPermission() throws IOException {
		assertTrue(send("ann /promote").contains("usage: /promote <player name>"));
		assertFalse(etc.getLoader().callCommand(etc.getServer().getPlayer("erin"), new String[] { "/demote", "carl" }));
		assertEquals("member", group("carl"));
	}

	@Test
	public void playerWithoutGroupsIsGivenTheDefaultGroupAndSaved() throws IOException {
		assertTrue(send("bob /promote dora").contains("you can not further promote dora"));
		assertEquals("member", group("dora"));
		assertTrue(users().contains("dora:member:"));
	}

	@Test
	public void settingsAreReadAtEachCommand() throws IOException {
		send("ann /promote carl");
		// With trusted inserted below moderator, the demote must use the re-read ranking to take
		// carl from moderator to trusted; the new default_group is expected not to reach the
		// static field.
		properties("administrator,moderator,trusted,member", "moderator");
		send("ann /demote carl");
		assertEquals("trusted", group("carl"));
		assertEquals("member", Promoter.default_group);
	}

	@Test
	public void refusalsTellTheSenderAndChangeNothing() throws IOException {
		// guest is not in the ranking, and hal holds member and moderator at once.
		add("gus", new String[] { "/promote" }, "guest");
		add("hal", new String[0], "member", "moderator");
		String before = users();
		String[][] refusals = { { "ann /promote zed", "zed not found" },
				{ "ann /promote ann", "you can not change your own rank" },
				{ "gus /promote carl", "you do not have a valid rank" },
				{ "ann /promote gus", "gus does not have a valid rank" },
				{ "bob /promote hal", "hal is in the same group as you" },
				{ "bob /promote carl", "you can not further promote carl" },
				{ "ann /demote carl", "you can not further demote carl" } };
		for (String[] refusal : refusals)
			assertTrue(refusal[0], send(refusal[0]).contains(refusal[1]));
		assertEquals(before, users());
	}
}
