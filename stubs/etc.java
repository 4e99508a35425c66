/**
 * Stand-in for the game server's etc class: hands out the server's one loader, data source and
 * server.
 */
public class etc {

	private static PluginLoader loader = new PluginLoader();
	private static DataSource dataSource = new DataSource();
	private static Server server = new Server();

	public static PluginLoader getLoader() {
		return loader;
	}

	public static DataSource getDataSource() {
		return dataSource;
	}

	public static Server getServer() {
		return server;
	}
}
