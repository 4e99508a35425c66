import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.Properties;

/**
 * Stand-in for the game server's PropertiesFile: the settings of a properties file; a missing file
 * leaves every setting at its default.
 */
public class PropertiesFile {

	private Properties properties = new Properties();

	public PropertiesFile(String fileName) {
		if (new File(fileName).exists()) {
			try (InputStream in = new FileInputStream(fileName)) {
				properties.load(in);
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		}
	}

	public String getString(String key, String defaultValue) {
		return properties.getProperty(key, defaultValue);
	}
}
