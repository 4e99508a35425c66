/**
 * Stand-in for the game server's Plugin class: the base of a plugin that the server loads.
 */
public abstract class Plugin {

	public abstract void enable();

	public abstract void disable();

	public void initialize() {
	}
}
