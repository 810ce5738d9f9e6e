/*
 * Tests the configuration-variables code against files in a JUnit temporary directory: template
 * reading, grouping of keys by prefix, variable resolution through the manager and provider
 * registry, rewriting of properties and XML files, logging and message building. Before each test,
 * setUp puts the TEST provider, a manager without a template reader and a PasswordStore into
 * process-wide registries and holders, and tearDown clears them again. Tests therefore rely on
 * that shared static state being reset between them. Small subclasses expose the processors'
 * protected methods. Helpers build and walk documents and read the log file that the logger writes
 * into the same directory.
 */
package com.zallador.is.dynamicvariables;

import static org.junit.jupiter.api.Assertions.*;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import com.wm.data.IData;
import com.wm.data.IDataCursor;
import com.wm.data.IDataFactory;
import com.wm.util.Values;
import com.wm.util.coder.IDataXMLCoder;
import com.wm.util.coder.XMLCoder;
import com.zallador.is.dynamicvariables.processors.IDataXMLCoderDynamicVariablesProcessor;
import com.zallador.is.dynamicvariables.processors.PropertiesDynamicVariablesProcessor;
import com.zallador.is.dynamicvariables.processors.XMLCoderDynamicVariablesProcessor;
import com.zallador.is.dynamicvariables.resources.DynamicVariablesMsgBundle;
import com.zallador.is.dynamicvariables.stub.PasswordStore;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

class DynamicVariablesTest {
	/**
	 * Resolves only the name "port" under the prefix "test", returning "5432". Any other name
	 * gives null, which the tests use to show that a variable such as $test{nope} is left in the
	 * text as written.
	 */
	static final IDynamicVariablesProvider TEST = new IDynamicVariablesProvider() {
		public String getDynamicVariablePrefix() {
			return "test";
		}

		public String getDynamicVariableValue(String name) {
			return name.equals("port") ? "5432" : null;
		}
	};

	/**
	 * A fresh directory for each test. It holds the template and data files and the log file that
	 * setUp's logger init points at.
	 */
	@TempDir
	File dir;
	/**
	 * The same object is set as the encryptor in setUp, so the tests can read back passwords that
	 * the XML processors stored.
	 */
	PasswordStore store;

	/** Gives the protected methods of the XML processors one face. */
	interface XmlProcessing {
		void file(File file, Properties properties) throws DynamicVariablesException;

		void config(DynamicVariablesConfig config) throws DynamicVariablesException;
	}

	/**
	 * Maps the property key "password" to the document key "handle". The XML test shows the
	 * resolved password value being stored under that entry's value, h1.
	 */
	static Properties passwordFields() {
		return props("password", "handle");
	}

	/**
	 * process is left empty because the tests call the protected processIDataXML directly through
	 * file and config. getPasswordFields supplies the password mapping that the processor would
	 * otherwise get from elsewhere.
	 */
	static class IDataXml extends IDataXMLCoderDynamicVariablesProcessor implements XmlProcessing {
		public void process(Properties properties) {}
		public String getType() { return "idataxml"; }
		protected Properties getPasswordFields() { return passwordFields(); }
		public void file(File file, Properties properties) throws DynamicVariablesException { processIDataXML(file, properties); }
		public void config(DynamicVariablesConfig config) throws DynamicVariablesException { processIDataXML(config); }
	}

	/**
	 * The same wrapper for files written with XMLCoder instead of IDataXMLCoder.
	 */
	static class CoderXml extends XMLCoderDynamicVariablesProcessor implements XmlProcessing {
		public void process(Properties properties) {}
		public String getType() { return "xmlcoder"; }
		protected Properties getPasswordFields() { return passwordFields(); }
		public void file(File file, Properties properties) throws DynamicVariablesException { processIDataXML(file, properties); }
		public void config(DynamicVariablesConfig config) throws DynamicVariablesException { processIDataXML(config); }
	}

	/**
	 * Exposes processProperties and checkIfFileExists, which the tests call directly.
	 */
	static class PropertiesFile extends PropertiesDynamicVariablesProcessor {
		public void process(Properties properties) {}
		public String getType() { return "properties"; }
		void run(File file, Properties properties) throws DynamicVariablesException { processProperties(file, properties); }
		void check(File file) throws DynamicVariablesException { checkIfFileExists(file); }
	}

	@BeforeEach
	void setUp() throws Exception {
		// An empty argument list is the default. Other tests find messages in dir's
		// configurationvariables.log after this call, so the default writes to that file.
		DynamicVariablesLogger.init(dir, new String[0]);
		DynamicVariablesProviderRegistry.instance().addDynamicVariableProvider(TEST);
		// A manager with no template reader. resolvesThroughRegisteredManagerAndProviders swaps in
		// one that has a reader.
		DynamicVariablesManagerHolder.setDynamicVariablesManager(new DynamicVariablesManager(null));
		// The assignment inside the call makes the store field and the encryptor the same
		// instance.
		DynamicVariablesManagerHolder.setDynamicVariablesEncryptor(store = new PasswordStore());
	}

	@AfterEach
	void tearDown() {
		// The registry is reached through instance() and outlives a single test, so TEST must be
		// taken out here or it would stay registered for later tests.
		DynamicVariablesProviderRegistry.instance().removeDynamicVariableProvider(TEST);
		DynamicVariablesManagerHolder.setDynamicVariablesManager(null);
		DynamicVariablesManagerHolder.setDynamicVariablesEncryptor(null);
	}

	/**
	 * Reads alternating keys and values, so props("a", "1", "b", "2") gives {a=1, b=2}. An odd
	 * count fails with ArrayIndexOutOfBoundsException at kv[i + 1].
	 */
	static Properties props(String... kv) {
		Properties properties = new Properties();
		for (int i = 0; i < kv.length; i += 2) {
			properties.setProperty(kv[i], kv[i + 1]);
		}
		return properties;
	}

	static IData doc(Object... kv) {
		IData data = IDataFactory.create();
		IDataCursor cursor = data.getCursor();
		for (int i = 0; i < kv.length; i += 2) {
			// Each insertAfter moves the cursor onto the new entry, so entries keep the argument
			// order and a repeated key is added again rather than replaced.
			cursor.insertAfter((String)kv[i], kv[i + 1]);
		}
		return data;
	}

	/** Follows keys, and indexes into document arrays. */
	static Object get(Object data, String... path) {
		// For example, get(data, "conns", "0", "port") takes the conns array, then element 0, then
		// its port. A missing key yields null, so only the last key may be missing: a later key
		// would call getCursor on null.
		for (String key : path) {
			if (data instanceof IData[]) {
				data = ((IData[])data)[Integer.parseInt(key)];
			} else {
				IDataCursor cursor = ((IData)data).getCursor();
				data = cursor.first(key) ? cursor.getValue() : null;
			}
		}
		return data;
	}

	File file(String name, String text) throws Exception {
		File file = new File(dir, name);
		Files.writeString(file.toPath(), text);
		return file;
	}

	/** True while this process holds the file open, as /proc/self/fd shows. */
	static boolean open(File file) throws Exception {
		// Each entry in /proc/self/fd is a link to an open file, and getCanonicalFile resolves it
		// for comparison. On a system without /proc, listFiles returns null and the loop throws.
		for (File fd : new File("/proc/self/fd").listFiles()) {
			if (fd.getCanonicalFile().equals(file.getCanonicalFile())) {
				return true;
			}
		}
		return false;
	}

	String log() throws Exception {
		// Reads the whole log each time. Tests that need only newer lines cut off the length read
		// earlier, as at the second properties run.
		return Files.readString(new File(dir, "configurationvariables.log").toPath());
	}

	@Test
	void templateReaderTakesVariableThenPrimaryThenSecondary() throws Exception {
		File primary = file("primary", "a.b=1"), secondary = file("secondary", "c.d=2"), none = new File(dir, "none");
		// NO_SUCH_VARIABLE_SET is expected to be unset, so the primary file wins while it exists.
		// With the primary missing, the secondary is read and a notice is logged. With both
		// missing, processTemplate is false and the properties are empty.
		assertEquals(props("a.b", "1"), new DynamicVariablesTemplateReader("NO_SUCH_VARIABLE_SET", primary, secondary).getProperties());
		DynamicVariablesTemplateReader reader = new DynamicVariablesTemplateReader("NO_SUCH_VARIABLE_SET", none, secondary);
		assertTrue(reader.processTemplate());
		assertEquals(props("c.d", "2"), reader.getProperties());
		assertTrue(log().contains("[ISS.0028.0016I] Configuration variables template file found at " + secondary.getAbsolutePath() + " will"));
		reader = new DynamicVariablesTemplateReader("NO_SUCH_VARIABLE_SET", none, none);
		assertFalse(reader.processTemplate());
		assertTrue(reader.getProperties().isEmpty());
		// PATH is set but names no file.
		String path = System.getenv("PATH");
		// Skips the rest when PATH is unset or happens to name an existing file, such as a single
		// directory. The rest checks that a variable naming no file falls back to the primary file
		// and logs 0015C.
		assumeFalse(path == null || new File(path).exists());
		assertEquals(props("a.b", "1"), new DynamicVariablesTemplateReader("PATH", primary, secondary).getProperties());
		assertTrue(log().contains("[ISS.0028.0015C] Configuration variables template file not found at " + path + "."));
	}

	@Test
	void groupsByPrefixWithDoubledDotsInNames() {
		// A key splits at its first single dot, and doubled dots before it become one dot in the
		// group name. For example, "app..properties.db.port" becomes group "app.properties" with
		// key "db.port", and "a..b..c.d" becomes group "a.b.c" with key "d". Values are trimmed,
		// so " $env{X} " becomes "$env{X}".
		Map<String, Properties> groups = DynamicVariablesHelper.groupProperties(
			props("app..properties.db.port", " $env{X} ", "conn.primary.port", "5", "a..b..c.d", "1"));
		assertEquals(Map.of("app.properties", props("db.port", "$env{X}"), "conn", props("primary.port", "5"), "a.b.c", props("d", "1")), groups);
	}

	@Test
	void resolvesThroughRegisteredManagerAndProviders() throws Exception {
		DynamicVariablesTemplateReader reader = new DynamicVariablesTemplateReader("NO_SUCH_VARIABLE_SET", file("t", "a.b=1"), dir);
		DynamicVariablesManagerHolder.setDynamicVariablesManager(new DynamicVariablesManager(reader));
		assertSame(reader, DynamicVariablesHelper.getDynamicVariablesTemplateReader());
		// $test{nope} stays because TEST returns null for it. $other{x} stays because no provider
		// has the prefix "other". Only $test{port}, which resolved, then appears in
		// getDynamicVariables.
		assertEquals("db:5432/$test{nope}/$other{x}", DynamicVariablesHelper.replaceDynamicVariable("db:$test{port}/$test{nope}/$other{x}", null));
		assertEquals(Map.of("$test{port}", "5432"), DynamicVariablesHelper.getDynamicVariables());
		assertEquals(System.getenv("PATH"), DynamicVariablesHelper.replaceDynamicVariable("$env{PATH}", null));
		DynamicVariablesProviderRegistry.instance().removeDynamicVariableProvider(TEST);
		// Removing and re-adding TEST changes the result without building a new manager, so the
		// manager sees the registry's current providers at each call.
		assertFalse(DynamicVariablesManagerHolder.getDynamicVariablesManager().containsDynamicVariable("$test{port}"));
		assertEquals("$test{port}", DynamicVariablesHelper.replaceDynamicVariable("$test{port}", null));
		DynamicVariablesProviderRegistry.instance().addDynamicVariableProvider(TEST);
		assertEquals("5432", DynamicVariablesHelper.replaceDynamicVariable("$test{port}", null));
		DynamicVariablesManagerHolder.setDynamicVariablesManager(null);
		// With no manager in the holder, the helper leaves text unchanged, reports no variables
		// and returns no reader.
		assertEquals("$test{port}", DynamicVariablesHelper.replaceDynamicVariable("$test{port}", null));
		assertTrue(DynamicVariablesHelper.getDynamicVariables().isEmpty());
		assertNull(DynamicVariablesHelper.getDynamicVariablesTemplateReader());
	}

	@Test
	void updatesPropertiesFileInKeyOrderOnlyWhenChanged() throws Exception {
		File file = file("app.properties", "zeta=1\nport=1\nalpha=x\n");
		// Keys missing from the input, such as zeta, stay in the file, and added keys are
		// appended. The file is written sorted by key, with comment lines filtered out before
		// comparing. The log records the unresolved new value $test{port}, while the file gets
		// 5432.
		new PropertiesFile().run(file, props("port", "$test{port}", "alpha", "x", "added", "v"));
		assertEquals(List.of("added=v", "alpha=x", "port=5432", "zeta=1"),
			Files.readAllLines(file.toPath()).stream().filter(line -> !line.startsWith("#")).toList());
		assertTrue(log().contains("[ISS.0028.0007I] Changed property in " + file.getAbsolutePath() + ". Old value: 1. New value: $test{port}. Configuration variable key: port."));
		assertFalse(log().contains("key: alpha"));
		assertFalse(open(file));
		String written = Files.readString(file.toPath()), logged = log();
		// The second run gets input the file already matches. The unchanged timestamp and the
		// absence of new 0007I entries show the file was not rewritten.
		assertTrue(file.setLastModified(1000000L));
		new PropertiesFile().run(file, props("port", "$test{port}", "alpha", "x", "added", "v"));
		assertEquals(written, Files.readString(file.toPath()));
		assertEquals(1000000L, file.lastModified());
		assertFalse(log().substring(logged.length()).contains("[ISS.0028.0007I]"));
		// A file with nothing to change keeps its exact text.
		File same = file("same.properties", "a=1\n");
		new PropertiesFile().run(same, props("a", "1"));
		assertEquals("a=1\n", Files.readString(same.toPath()));
	}

	/**
	 * Writes with the same coder that read uses, so a test checks the file in the format the
	 * processor had to parse. The stream is closed before the processor opens the file.
	 */
	void write(boolean coder, File file, IData data) throws Exception {
		try (OutputStream out = new FileOutputStream(file)) {
			if (coder) {
				new XMLCoder().encode(out, Values.use(data));
			} else {
				new IDataXMLCoder().encode(out, data);
			}
		}
	}

	IData read(boolean coder, File file) throws Exception {
		try (InputStream in = new FileInputStream(file)) {
			return coder ? new XMLCoder().decode(in).getIData() : new IDataXMLCoder().decode(in);
		}
	}

	@ParameterizedTest
	@ValueSource(booleans = {false, true})
	void updatesXmlFileFromPropertiesKeepingTypes(boolean coder) throws Exception {
		XmlProcessing processor = coder ? new CoderXml() : new IDataXml();
		File file = new File(dir, "x.xml");
		write(coder, file, doc("name", "svc", "port", 1, "on", false, "handle", "h1"));
		// The new values keep the document's types: "$test{port}" becomes Integer 5432 because
		// port held an Integer, and "TRUE" becomes Boolean.TRUE. A key that is absent from the
		// document ("missing") is logged with the file's name only and skipped. The password goes
		// to the store under the handle h1.
		processor.file(file, props("name", "svc-$test{port}", "port", "$test{port}", "on", "TRUE", "missing", "x", "password", "pw-$test{port}"));
		IData data = read(coder, file);
		assertEquals("svc-5432", get(data, "name"));
		assertEquals(Integer.valueOf(5432), get(data, "port"));
		assertEquals(Boolean.TRUE, get(data, "on"));
		assertEquals("pw-5432", store.getPassword("h1"));
		assertTrue(log().contains("[ISS.0028.0003E] Property corresponding to key missing not found in XML file x.xml."));
		assertTrue(log().contains("[ISS.0028.0008I] Set password in secure password store. Password handle: h1"));
		assertThrows(DynamicVariablesException.class, () -> processor.file(file("bad.xml", "not xml"), props("a", "b")));
	}

	@ParameterizedTest
	@ValueSource(booleans = {false, true})
	void updatesXmlFileInArrayIDataAndSearchModes(boolean coder) throws Exception {
		XmlProcessing processor = coder ? new CoderXml() : new IDataXml();
		File file = new File(dir, "x.xml");
		write(coder, file, doc("conns", new IData[] {doc("alias", "a", "port", 1), doc("alias", "b", "port", 2)},
			"server", doc("port", 80L, "tls", doc("on", false)), "hosts", doc("host", "h1", "port", (short)3)));
		// Array mode: the record name "a" selects the element of the conns array whose alias is
		// "a". Element "b" keeps port 2.
		DynamicVariablesConfig array = new DynamicVariablesConfig(file);
		array.setArray(true);
		array.setArrayKey("conns");
		array.setRecordKey("alias");
		array.addDynamicVariablesRecord(new DynamicVariablesRecord("a", props("port", "$test{port}")));
		processor.config(array);
		// IData mode: recordKey names the document "server", and the record name selects its
		// nested "tls" document. server's own Long port stays at 80.
		DynamicVariablesConfig nested = new DynamicVariablesConfig(file);
		nested.setIData(true);
		nested.setRecordKey("server");
		nested.addDynamicVariablesRecord(new DynamicVariablesRecord("tls", props("on", "true")));
		processor.config(nested);
		// Search mode finds the nested document whose host entry equals h1 and sets its port to 7.
		// The Short type is kept. Each mode runs on the file the previous mode wrote.
		DynamicVariablesConfig search = new DynamicVariablesConfig(file);
		search.setSearchIData(true);
		search.setSearchKey("host");
		search.addDynamicVariablesRecord(new DynamicVariablesRecord("h1", props("port", "7")));
		processor.config(search);
		IData data = read(coder, file);
		assertEquals(Integer.valueOf(5432), get(data, "conns", "0", "port"));
		assertEquals(Integer.valueOf(2), get(data, "conns", "1", "port"));
		assertEquals(Boolean.TRUE, get(data, "server", "tls", "on"));
		assertEquals(Long.valueOf(80), get(data, "server", "port"));
		assertEquals(Short.valueOf((short)7), get(data, "hosts", "port"));
		array.setArrayKey("nope");
		// An array key that is missing is logged as 0001E rather than thrown.
		processor.config(array);
		assertTrue(log().contains("[ISS.0028.0001E] Property corresponding to key nope not found in configuration file " + file + "."));
	}

	@Test
	void logsToConsoleFileOrBothWithSeverities() throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream console = new ByteArrayOutputStream();
		System.setOut(new PrintStream(console, true));
		try {
			// With "-log none" the warning reaches the console but not the log file. With "both"
			// it reaches both. System.out is swapped before init and restored in finally.
			DynamicVariablesLogger.init(dir, new String[] {"-log", "none"});
			DynamicVariablesLogger.logWarning(DynamicVariablesMsgBundle.CM_KEY_INVALID, "c");
			DynamicVariablesLogger.init(dir, new String[] {"-log", "both"});
			DynamicVariablesLogger.logCritical(DynamicVariablesMsgBundle.DEBUG_MSG, "both");
		} finally {
			System.setOut(out);
		}
		assertTrue(console.toString().contains("[ISS.0028.0005W] CacheManager key is not valid: c."));
		assertTrue(console.toString().contains("[ISS.0028.9999C] both"));
		assertFalse(log().contains("CacheManager"));
		assertTrue(log().contains("[ISS.0028.9999C] both"));
		DynamicVariablesLogger.logError(DynamicVariablesMsgBundle.XML_KEY_NOT_FOUND, "k", "f");
		assertTrue(log().contains("[ISS.0028.0003E] Property corresponding to key k not found in XML file f."));
		// Debug output appears only when this environment variable is "true", so the last check is
		// skipped in that case.
		assumeFalse("true".equalsIgnoreCase(System.getenv("SAG_IS_CONFIG_VARIABLES_DEBUG")));
		DynamicVariablesLogger.logDebug(DynamicVariablesMsgBundle.DEBUG_MSG, "quiet");
		assertFalse(log().contains("quiet"));
	}

	@Test
	void buildsMessages() throws Exception {
		assertEquals("Record r not found in configuration file f.", DynamicVariablesHelper.getMessage(DynamicVariablesMsgBundle.IDATAXML_RECORD_NOT_FOUND, new Object[] {"r", "f"}));
		// With null arguments the pattern comes back unformatted, keeping {0}.
		assertEquals("Configuration file {0} not found.", DynamicVariablesHelper.getMessage(DynamicVariablesMsgBundle.CFG_FILE_NOT_FOUND, null));
		File missing = new File(dir, "missing.cnf");
		DynamicVariablesException e = assertThrows(DynamicVariablesException.class, () -> new PropertiesFile().check(missing));
		assertEquals("Configuration file " + missing.getAbsolutePath() + " not found.", e.getMessage());
	}
}
