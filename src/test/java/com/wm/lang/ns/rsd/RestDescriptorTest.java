/*
 * Checks that the REST descriptor types convert from IData and back without loss, and that they
 * reject bad names and URLs. Tags, scopes, security requirements, security schemes, paths and
 * parameter types each get their own test, built from small documents made by doc.
 */
package com.wm.lang.ns.rsd;

import static org.junit.jupiter.api.Assertions.*;

import com.wm.app.b2b.client.ServiceException;
import com.wm.data.IData;
import com.wm.data.IDataCursor;
import com.wm.data.IDataFactory;
import com.wm.util.coder.InvalidDatatypeException;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class RestDescriptorTest {

	/**
	 * Takes alternating keys and values and inserts them in order; an odd count fails with
	 * ArrayIndexOutOfBoundsException.
	 */
	static IData doc(Object... keysAndValues) {
		IData data = IDataFactory.create();
		IDataCursor cursor = data.getCursor();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			cursor.insertAfter((String)keysAndValues[i], keysAndValues[i + 1]);
		}
		cursor.destroy();
		return data;
	}

	@Test
	void tagsConvertBothWaysAndRefuseBadInput() {
		IData tags = doc("a", doc("name", "pets", "description", "Pets", "restExternalDoc",
			doc("url", "http://example.org/docs", "description", "more")), "b", doc("name", "store"));
		// Converts twice; the result is keyed by tag name, not by the input keys a and b, and
		// keeps input order.
		Map<String, RestTag> read = RestTag.createRestTags(RestTag.createIData(RestTag.createRestTags(tags)));
		assertEquals(List.of("pets", "store"), List.copyOf(read.keySet()));
		assertEquals("Pets", read.get("pets").getDescription());
		assertEquals("http://example.org/docs", read.get("pets").getRestExternalDoc().getUrl());
		assertNull(read.get("store").getRestExternalDoc());
		// A name of only a space is refused, as are a URL containing a space and an external doc
		// without a URL.
		assertThrows(IllegalArgumentException.class, () -> new RestTag(doc("name", " ")));
		assertThrows(IllegalArgumentException.class, () -> new RestExternalDoc("http://exa mple.org", null));
		assertThrows(IllegalArgumentException.class, () -> new RestExternalDoc(doc("description", "no url")));
	}

	@Test
	void scopeNamesAreTrimmedCheckedAndConverted() {
		// The name is trimmed when set, so " read " is stored as "read".
		Scopes scope = new Scopes().name(" read ").description("Reads");
		assertEquals("read", scope.getName());
		Scopes back = new Scopes(scope.getIData());
		assertEquals("read", back.getName());
		assertEquals("Reads", back.getDescription());
		ServiceException empty = assertThrows(ServiceException.class, () -> new Scopes().name(""));
		// This text is message 48 of RESTV2Bundle.
		assertEquals("The scope name is empty. Provide a scope name.", empty.getMessage());
		Scopes kept = new Scopes("ok", null);
		// A refused rename leaves the earlier name "ok" in place.
		ServiceException bad = assertThrows(ServiceException.class, () -> kept.name("a,b"));
		assertEquals("The scope name a,b has characters that are not allowed.", bad.getMessage());
		assertEquals("ok", kept.getName());
		assertFalse(Scopes.isValidScope("a\"b"));
	}

	@Test
	void securityRequirementsConvertBothWays() {
		IData params = doc("securityMap", new IData[] {doc("name", "oauth", "scopes", new String[] {"read", "write"}),
			doc("name", "basic")});
		// Each securityMap entry becomes one requirement, in order; the basic entry has no scopes
		// key.
		List<SecurityRequirement> requirements = SecurityRequirement.createSECURITYParams(params);
		assertEquals(List.of("read", "write"), requirements.get(0).getScopes());
		List<SecurityRequirement> back = SecurityRequirement.createSECURITYParams(SecurityRequirement.createIData(requirements));
		// Comparing the printed forms checks that a second round trip reproduces the input
		// exactly, including the missing scopes of basic.
		assertEquals(params.toString(), SecurityRequirement.createIData(back).toString());
		assertTrue(SecurityRequirement.isSecurityRequirementAvailable(back, "basic"));
		assertFalse(SecurityRequirement.isSecurityRequirementAvailable(back, "apiKey"));
		ServiceException empty = assertThrows(ServiceException.class, () -> new SecurityRequirement("", List.of()));
		assertTrue(empty.getMessage().startsWith("The security requirement name"));
	}

	@Test
	void securitySchemesAreMadeByTypeAndConvertBack() {
		IData definitions = doc(
			"o", doc("type", "oauth2", "description", "OAuth", "flow", "implicit", "authorizationUrl", "http://a/auth",
				"tokenUrl", "http://a/token", "scopes", new IData[] {doc("name", "read", "description", "Read")}),
			"b", doc("type", "basic", "description", "Basic"));
		// The type field picks the class; the map keeps the input keys o and b.
		Map<String, AbstractSecuritySchemeDefinition> schemes = SecuritySchemeBuilder.createSecurityDefinitions(definitions);
		assertInstanceOf(OAuth2Definition.class, schemes.get("o"));
		assertInstanceOf(BasicAuthDefinition.class, schemes.get("b"));
		assertEquals(definitions.toString(), SecuritySchemeBuilder.createIData(schemes).toString());
		// apiKey has no class here, so k maps to null and createIData leaves it out.
		schemes = SecuritySchemeBuilder.createSecurityDefinitions(doc("k", doc("type", "apiKey"), "b", doc("type", "basic")));
		assertNull(schemes.get("k"));
		assertEquals("{b={type=basic}}", SecuritySchemeBuilder.createIData(schemes).toString());
	}

	@Test
	void pathsGroupResourcesAndCloneThem() {
		// r1 and r2 share /pets; r3 has an empty path.
		IData resources = doc("r1", doc("path", "/pets", "nsName", "a:get"), "r2", doc("path", "/pets", "nsName", "a:post"),
			"r3", doc("path", "", "nsName", "a:other"));
		Map<String, RestPath> paths = RestPath.createRestPath(resources);
		// An empty path falls back to the nsName as the key, so r3 is filed under a:other.
		assertEquals(List.of("/pets", "a:other"), List.copyOf(paths.keySet()));
		assertEquals(2, paths.get("/pets").getRestResources().size());
		IData written = RestPath.createIData(paths);
		// Each resource is written under its path key, so /pets appears twice.
		assertEquals("{/pets={path=/pets, nsName=a:get}, /pets={path=/pets, nsName=a:post}, a:other={path=, nsName=a:other}}",
			written.toString());
		RestPath copy = (RestPath)paths.get("/pets").clone();
		RESTResource original = paths.get("/pets").getRestResources().iterator().next();
		RESTResource cloned = copy.getRestResources().iterator().next();
		// The clone holds a different RESTResource object with the same content.
		assertNotSame(original, cloned);
		assertEquals("a:get", cloned.getNsName());
	}

	@Test
	void paramTypesMapTypeAndFormat() {
		// Format refines a type: an unknown string format falls back to STRING, an empty number
		// format gives DECIMAL, file ignores its format, and an unknown type throws.
		assertEquals(RESTParamType.DATE_TIME, RESTParamType.getRestParamType("string", "date-time"));
		assertEquals(RESTParamType.STRING, RESTParamType.getRestParamType("string", "other"));
		assertEquals(RESTParamType.LONG, RESTParamType.getRestParamType("integer", "int64"));
		assertEquals(RESTParamType.DECIMAL, RESTParamType.getRestParamType("number", ""));
		assertEquals(RESTParamType.FILE, RESTParamType.getRestParamType("file", "x"));
		assertThrows(InvalidDatatypeException.class, () -> RESTParamType.getRestParamType("money", null));
	}
}
