/*
 * Runs the start-up work of a host against copies of two configuration files. main copies
 * app.properties and settings.xml into target/example, reads the template, registers a manager and
 * a PasswordStore in the static DynamicVariablesManagerHolder, and then hands each file its own
 * group of template properties. AppProperties rewrites the properties copy in place. Connections
 * turns its group into one record per alias and applies those records to the connections array of
 * the XML copy. Both processors read and write only under DIR, so the files under example are left
 * as they were.
 */
import com.zallador.is.dynamicvariables.DynamicVariablesConfig;
import com.zallador.is.dynamicvariables.DynamicVariablesException;
import com.zallador.is.dynamicvariables.DynamicVariablesHelper;
import com.zallador.is.dynamicvariables.DynamicVariablesLogger;
import com.zallador.is.dynamicvariables.DynamicVariablesManager;
import com.zallador.is.dynamicvariables.DynamicVariablesManagerHolder;
import com.zallador.is.dynamicvariables.DynamicVariablesRecord;
import com.zallador.is.dynamicvariables.DynamicVariablesTemplateReader;
import com.zallador.is.dynamicvariables.processors.IDataXMLCoderDynamicVariablesProcessor;
import com.zallador.is.dynamicvariables.processors.PropertiesDynamicVariablesProcessor;
import com.zallador.is.dynamicvariables.stub.PasswordStore;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Map;
import java.util.Properties;

/**
 * Does a host's start-up part on copies of the files beside it, under target/example. From the
 * project root: mvn -B -q compile && DB_PORT=5432 java -cp target/classes example/ConfigVariablesExample.java
 */
public class ConfigVariablesExample {
	/**
	 * Relative to the working directory, so the run must start from the project root; main and
	 * both processors resolve their files against it.
	 */
	static final Path DIR = Path.of("target", "example");

	/** Updates app.properties from its group. */
	static class AppProperties extends PropertiesDynamicVariablesProcessor {
		public void process(Properties properties) throws DynamicVariablesException {
			processProperties(DIR.resolve("app.properties").toFile(), properties);
		}

		public String getType() {
			return "properties";
		}
	}

	/** Updates the connections of settings.xml; "primary.port" sets port in the one aliased primary. */
	static class Connections extends IDataXMLCoderDynamicVariablesProcessor {
		public void process(Properties properties) throws DynamicVariablesException {
			DynamicVariablesConfig config = new DynamicVariablesConfig(DIR.resolve("settings.xml").toFile());
			config.setArray(true);
			config.setArrayKey("connections");
			config.setRecordKey("alias");
			// groupProperties splits the group a second time, so a key such as primary.port
			// becomes record primary holding port, matched against each connection's alias field.
			for (Map.Entry<String, Properties> record : DynamicVariablesHelper.groupProperties(properties).entrySet()) {
				config.addDynamicVariablesRecord(new DynamicVariablesRecord(record.getKey(), record.getValue()));
			}
			processIDataXML(config);
		}

		protected Properties getPasswordFields() {
			Properties fields = new Properties();
			fields.setProperty("password", "passwordHandle");
			return fields;
		}

		public String getType() {
			return "idataxml";
		}
	}

	public static void main(String[] args) throws Exception {
		Files.createDirectories(DIR);
		for (String name : new String[] {"app.properties", "settings.xml"}) {
			// REPLACE_EXISTING lets a second run overwrite the earlier copies instead of failing
			// with FileAlreadyExistsException.
			Files.copy(Path.of("example", name), DIR.resolve(name), StandardCopyOption.REPLACE_EXISTING);
		}
		DynamicVariablesLogger.init(DIR.toFile(), new String[] {"-log", "none"});
		File template = new File("example", "configvariables.template");
		DynamicVariablesTemplateReader reader = new DynamicVariablesTemplateReader("CONFIG_VARIABLES_TEMPLATE", template, template);
		PasswordStore store = new PasswordStore();
		DynamicVariablesManagerHolder.setDynamicVariablesManager(new DynamicVariablesManager(reader));
		DynamicVariablesManagerHolder.setDynamicVariablesEncryptor(store);

		// The map is keyed by group name, and the two process calls look up their file names in
		// it; a group absent from the template comes back from Map.get as null.
		Map<String, Properties> groups = DynamicVariablesHelper.groupProperties(reader.getProperties());
		new AppProperties().process(groups.get("app.properties"));
		new Connections().process(groups.get("settings.xml"));

		for (String name : new String[] {"app.properties", "settings.xml"}) {
			System.out.println("--- " + DIR.resolve(name) + "\n" + Files.readString(DIR.resolve(name)));
		}
		System.out.println("--- password store: db.primary.password = " + store.getPassword("db.primary.password"));
	}
}
