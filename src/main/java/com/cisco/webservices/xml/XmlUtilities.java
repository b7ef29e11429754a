/*
 * Parses XML text into XmlBeans objects, builds the namespace declarations an XmlBeans path query
 * needs, and collects an element's text from the DOM. declareXPathNamespaces walks the whole
 * document with a cursor and turns each prefix it meets into one declare-namespace clause to put
 * in front of a path. getElementText recurses through child elements.
 */
package com.cisco.webservices.xml;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.XmlCursor;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * XmlBeans helpers for the xpath assertions.
 */
public class XmlUtilities {

	public static XmlObject createXmlObject(String xml, XmlOptions options) throws XmlException {
		return XmlObject.Factory.parse(xml, options);
	}

	/**
	 * Returns "declare namespace p='uri';" for every prefixed namespace declared in the document,
	 * so that a path such as //soapenv:Body resolves.
	 */
	public static String declareXPathNamespaces(XmlObject xml) {
		// A LinkedHashMap keeps prefixes in the order they are first met, so a given document
		// always yields the same string.
		Map<String, String> namespaces = new LinkedHashMap<String, String>();
		try (XmlCursor cursor = xml.newCursor()) {
			while (cursor.hasNextToken()) {
				// toNextToken moves the cursor before the test, so each token is looked at once
				// and only namespace tokens go further.
				if (cursor.toNextToken().isNamespace()) {
					QName name = cursor.getName();
					// A default namespace has an empty prefix and can't be declared by name, so it
					// is skipped.
					if (name.getLocalPart().length() > 0) {
						// putIfAbsent keeps the first URI when a prefix is declared again deeper
						// in the document.
						namespaces.putIfAbsent(name.getLocalPart(), name.getNamespaceURI());
					}
				}
			}
		}
		StringBuilder declarations = new StringBuilder();
		for (Map.Entry<String, String> namespace : namespaces.entrySet()) {
			declarations.append("declare namespace ").append(namespace.getKey()).append("='")
					.append(namespace.getValue()).append("';");
		}
		return declarations.toString();
	}

	/**
	 * The text of the element and its descendants.
	 */
	public static String getElementText(Element element) {
		StringBuilder text = new StringBuilder();
		// Text and CDATA children are appended in order and child elements are recursed into, so
		// <a>x<b>y</b>z</a> gives "xyz". Comments and processing instructions add nothing.
		for (Node child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
			if (child.getNodeType() == Node.TEXT_NODE || child.getNodeType() == Node.CDATA_SECTION_NODE) {
				text.append(child.getNodeValue());
			} else if (child.getNodeType() == Node.ELEMENT_NODE) {
				text.append(getElementText((Element) child));
			}
		}
		return text.toString();
	}

}
