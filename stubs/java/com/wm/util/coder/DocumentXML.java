package com.wm.util.coder;

import com.wm.data.IData;
import com.wm.data.IDataCursor;
import com.wm.data.IDataFactory;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Shared XML form of the stand-in coders. A document is an {@code <IData>} element whose children
 * are its entries in order, each named by the type of its value and carrying the key in
 * {@code name}: {@code <Integer name="port">5</Integer>}, a nested {@code <IData name="k">}, or
 * {@code <array name="k" of="String|IData">} holding one element per item. With object ids, a
 * document met again is written as {@code <IData ref="n"/>} pointing at its {@code id="n"}.
 */
class DocumentXML {
	private static final String SCALARS = " String Integer Long Double Float Short Boolean ";

	static void encode(OutputStream out, IData data, boolean useOIDs) throws IOException {
		try {
			Document xml = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
			xml.appendChild(write(xml, "IData", null, data, useOIDs ? new IdentityHashMap<>() : null));
			Transformer transformer = TransformerFactory.newInstance().newTransformer();
			transformer.setOutputProperty(OutputKeys.INDENT, "yes");
			transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
			transformer.transform(new DOMSource(xml), new StreamResult(out));
		} catch (IOException e) {
			throw e;
		} catch (Exception e) {
			throw new IOException(e);
		}
	}

	private static Element write(Document xml, String tag, String name, Object value, Map<IData, Integer> ids) throws IOException {
		Element element = xml.createElement(tag);
		if (name != null) {
			element.setAttribute("name", name);
		}
		if (value instanceof IData) {
			if (ids != null && ids.containsKey(value)) {
				element.setAttribute("ref", ids.get(value).toString());
				return element;
			}
			if (ids != null) {
				ids.put((IData)value, ids.size() + 1);
				element.setAttribute("id", Integer.toString(ids.size()));
			}
			IDataCursor cursor = ((IData)value).getCursor();
			while (cursor.next()) {
				Object entry = cursor.getValue();
				String type = entry instanceof IData ? "IData" : entry instanceof Object[] ? "array" : entry == null ? "null" : entry.getClass().getSimpleName();
				element.appendChild(write(xml, type, cursor.getKey(), entry, ids));
			}
			cursor.destroy();
		} else if (value instanceof String[] || value instanceof IData[]) {
			String type = value instanceof String[] ? "String" : "IData";
			element.setAttribute("of", type);
			for (Object item : (Object[])value) {
				element.appendChild(write(xml, type, null, item, ids));
			}
		} else if (SCALARS.contains(" " + tag + " ") && value != null) {
			element.setTextContent(value.toString());
		} else {
			// Any other value, null included, is refused here with an IOException, while the host
			// server's XML coders also write null values and other value types.
			throw new IOException("Cannot encode a value of type " + tag + " under " + name);
		}
		return element;
	}

	static IData decode(InputStream in) throws IOException {
		try {
			DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
			builder.setErrorHandler(new DefaultHandler());
			Element root = builder.parse(in).getDocumentElement();
			return (IData)read(root, new HashMap<>());
		} catch (IOException e) {
			throw e;
		} catch (Exception e) {
			throw new IOException(e);
		}
	}

	private static Object read(Element element, Map<String, IData> ids) throws IOException {
		String text = element.getTextContent();
		switch (element.getTagName()) {
			case "String": return text;
			case "Integer": return Integer.valueOf(text);
			case "Long": return Long.valueOf(text);
			case "Double": return Double.valueOf(text);
			case "Float": return Float.valueOf(text);
			case "Short": return Short.valueOf(text);
			case "Boolean": return Boolean.valueOf(text);
			case "IData":
				if (element.hasAttribute("ref")) {
					return ids.get(element.getAttribute("ref"));
				}
				IData data = IDataFactory.create();
				ids.put(element.getAttribute("id"), data);
				IDataCursor cursor = data.getCursor();
				for (Element child : children(element)) {
					cursor.insertAfter(child.getAttribute("name"), read(child, ids));
				}
				cursor.destroy();
				return data;
			case "array":
				List<Element> items = children(element);
				Object[] array = "IData".equals(element.getAttribute("of")) ? new IData[items.size()] : new String[items.size()];
				for (int i = 0; i < array.length; i++) {
					array[i] = read(items.get(i), ids);
				}
				return array;
			default:
				throw new IOException("Unknown element " + element.getTagName());
		}
	}

	private static List<Element> children(Element element) {
		List<Element> children = new ArrayList<>();
		for (Node node = element.getFirstChild(); node != null; node = node.getNextSibling()) {
			if (node instanceof Element) {
				children.add((Element)node);
			}
		}
		return children;
	}
}
