package com.cisco.webservices.assertions;

import com.cisco.misc.ConsoleLogger;
import com.cisco.webservices.xml.XmlUtilities;

import junit.framework.ComparisonFailure;

import org.apache.xmlbeans.XmlAnySimpleType;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;
import org.apache.xmlbeans.XmlQName;
import org.custommonkey.xmlunit.XMLAssert;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Xpath checks over an xml string loaded with XmlBeans; the path is prefixed with the namespaces
 * declared in the document unless userProvidedNameSpace is passed as true.
 */
public class XpathAssertion {
	private static ConsoleLogger log = new ConsoleLogger();

	/**
	 * isXpathPresent checks the availability of the xpath in the given xml
	 * body. It returns true if the xpath is available in xmlBody, otherwise it
	 * returns false
	 */
	public static boolean isXpathPresent(String path, String xmlBody) {
		try {
			XmlOptions options = new XmlOptions();
			// Comments are stripped on load so they never take part in the xpath evaluation.
			options.setLoadStripComments();

			XmlObject xml = XmlUtilities.createXmlObject(xmlBody, options);
			String xPathNameSpacesFromXml = XmlUtilities
					.declareXPathNamespaces(xml) + path;
			log.debug("final expanded Xpath is: " + xPathNameSpacesFromXml);

			XmlObject[] items = xml.selectPath(xPathNameSpacesFromXml);

			log.info("Found " + items.length + " items matching [" + path
					+ "] in XML string");
			if (items.length > 0)
				return true;
			else
				return false;
		} catch (Throwable e) {
			// Any failure, including malformed xml or an invalid path, yields false rather than an
			// exception.
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * isXpathContentPresent prefixes the xpath with the namespaces declared in
	 * the xml body and succeeds if the text of any matching node equals the
	 * expected content. Otherwise an AssertionException describing the last
	 * failure is thrown.
	 */
	public static boolean isXpathContentPresent(String path, String expectedContent, String xmlBody) throws AssertionException {

		try {
			XmlOptions options = new XmlOptions();
			options.setLoadStripComments();

			XmlObject xml = XmlUtilities.createXmlObject(xmlBody, options);

			String xPathNameSpacesFromXml = XmlUtilities
					.declareXPathNamespaces(xml) + path;
			log.debug("final expanded Xpath is: " + xPathNameSpacesFromXml);

			XmlObject[] items = xml.selectPath(xPathNameSpacesFromXml);

			// Thrown as a plain Exception so the outer handler reports it as an AssertionException
			// with this message.
			if (items.length == 0)
				throw new Exception("Missing xpath [" + path + "] in Xml Body");

			log.debug("Found " + items.length + " items matching [" + path
					+ "] in XML string");

			options.setSavePrettyPrint();
			options.setSaveOuter();

			// looping through each item, for a successful match
			for (int c = 0; c <= items.length - 1; c++) {
				// The first match returns true. A failure on any item but the last is swallowed; a
				// failure on the last item is rethrown to the outer handler.
				try {
					String sExpandedValue = "";
					// Check to see whether is an Simple Node / leaf node.
					if (items[c] instanceof XmlAnySimpleType
							&& !(items[c] instanceof XmlQName)) {
						// this is a simple Node
						sExpandedValue = ((XmlAnySimpleType) (items[c])).getStringValue();
						XMLAssert.assertEquals(expectedContent, sExpandedValue);
					} else {
						// this could be a complex node
						Node domNode = items[c].getDomNode();
						// Elements are compared by their text from getElementText, other node
						// kinds such as attributes by their node value; XmlQName items come this
						// way too although they are simple types.
						if (domNode.getNodeType() == Node.ELEMENT_NODE) {
							sExpandedValue = XmlUtilities.getElementText((Element) domNode);
							XMLAssert.assertEquals(expectedContent, sExpandedValue);
						} else {
							sExpandedValue = domNode.getNodeValue();
							XMLAssert.assertEquals(expectedContent, sExpandedValue);
						}
					}
					return true;
				} catch (Throwable e) {
					if (c == items.length - 1) // exit because all of the nodes
												// does not match.
						throw e;
				}
			}

			return true;

		} 
		
		 catch (Throwable e) {
			String msg = "";
			// A ComparisonFailure from assertEquals carries expected and actual, which go into the
			// message; any other Throwable is reported by class name and message.
			if (e instanceof ComparisonFailure) 
			{
				ComparisonFailure cf = (ComparisonFailure) e;
				String expected = cf.getExpected();
				String actual = cf.getActual();
				msg = "XPath Contains comparison failed for path [" + path + "] : expecting [" + expected + "], actual was [" + actual + "]";
				} 
			else 
			{
				msg = "XPath Contains assertion failed for path [" + path + "] : "
					+ e.getClass().getSimpleName() + ":" + e.getMessage();
			    }
			// Every failure leaves as an AssertionException wrapping an AssertionError, so this
			// method never returns false.
			throw new AssertionException(new AssertionError(msg));
		}

	}
	
	/**
	 * Same as isXpathContentPresent(String, String, String), but when
	 * userProvidedNameSpace is true the xpath is used as given, without
	 * prefixing the namespaces declared in the xml body.
	 */
	public static boolean isXpathContentPresent(String path, String expectedContent, String xmlBody, boolean userProvidedNameSpace) throws AssertionException {

		try {
			XmlOptions options = new XmlOptions();
			options.setLoadStripComments();

			XmlObject xml = XmlUtilities.createXmlObject(xmlBody, options);

			String xPathNameSpacesFromXml;
			// The path is evaluated exactly as given, and the expanded-path debug line is not
			// logged.
			if (userProvidedNameSpace) {
				xPathNameSpacesFromXml = path;
			}

			else {
				xPathNameSpacesFromXml = XmlUtilities
						.declareXPathNamespaces(xml) + path;
				log.debug("final expanded Xpath is: " + xPathNameSpacesFromXml);
			}
			
				XmlObject[] items = xml.selectPath(xPathNameSpacesFromXml);

				if (items.length == 0)
					throw new Exception("Missing xpath [" + path + "] in Xml Body");
				

				log.debug("Found " + items.length + " items matching [" + path + "] in XML string");

				options.setSavePrettyPrint();
				options.setSaveOuter();

				// looping through each item, for a successful match
				for (int c = 0; c <= items.length - 1; c++) {
					// As in the three-argument method, the first match returns true and only a
					// failure on the last item is rethrown.
					try {
						String sExpandedValue = "";
						// Check to see whether is an Simple Node / leaf node.
						if (items[c] instanceof XmlAnySimpleType
								&& !(items[c] instanceof XmlQName)) {
							// this is a simple Node
							sExpandedValue = ((XmlAnySimpleType) (items[c]))
									.getStringValue();
							XMLAssert.assertEquals(expectedContent, sExpandedValue);
						} else {
							// this could be a complex node
							Node domNode = items[c].getDomNode();
							if (domNode.getNodeType() == Node.ELEMENT_NODE) {
								sExpandedValue = XmlUtilities
										.getElementText((Element) domNode);
								XMLAssert.assertEquals(expectedContent, sExpandedValue);
							} else {
								sExpandedValue = domNode.getNodeValue();
								XMLAssert.assertEquals(expectedContent, sExpandedValue);
							}
						}
						return true;
					} catch (Throwable e) {
						if (c == items.length - 1) // exit because all of the
													// nodes does not match.
							throw e;
					}
				}

				return true;

		} catch (Throwable e) {
			String msg = "";
			if (e instanceof ComparisonFailure) {
				ComparisonFailure cf = (ComparisonFailure) e;
				String expected = cf.getExpected();
				String actual = cf.getActual();
				msg = "XPath Contains comparison failed for path [" + path
						+ "] : expecting [" + expected + "], actual was ["
						+ actual + "]";
			} else {
				msg = "XPath Contains assertion failed for path [" + path
						+ "] : " + e.getClass().getSimpleName() + ":"
						+ e.getMessage();
			}
			throw new AssertionException(new AssertionError(msg));
		}

	}

	/**
	 * getXpathContent prefixes the xpath with the namespaces declared in the
	 * xml body and returns the text of the first matching node, or null if
	 * nothing matches or the body cannot be processed.
	 */
	public static String getXpathContent(String path, String xmlBody) throws AssertionException {

		try {
			XmlOptions options = new XmlOptions();
			options.setLoadStripComments();

			XmlObject xml = XmlUtilities.createXmlObject(xmlBody, options);

			String xPathNameSpacesFromXml = XmlUtilities
					.declareXPathNamespaces(xml) + path;
			log.debug("final expanded Xpath is: " + xPathNameSpacesFromXml);

			XmlObject[] items = xml.selectPath(xPathNameSpacesFromXml);

			// No match yields null with a warning; the overload taking userProvidedNameSpace logs
			// the same case only at debug level.
			if (items.length == 0) {
				log.warning("Missing xpath [" + path + "] in Xml Body");
				return null;
			}

			log.debug("Found " + items.length + " items matching [" + path
					+ "] in XML string");

			options.setSavePrettyPrint();
			options.setSaveOuter();

			// looping through each item, for a successful match
			for (int c = 0; c <= items.length - 1; c++) {
				// The first item whose text can be read is returned; an exception on the last item
				// reaches the outer handler.
				try {
					String sExpandedValue = "";
					// Check to see whether is an Simple Node / leaf node.
					if (items[c] instanceof XmlAnySimpleType
							&& !(items[c] instanceof XmlQName)) {
						// this is a simple Node
						sExpandedValue = ((XmlAnySimpleType) (items[c]))
								.getStringValue();
						return sExpandedValue;
					} else {
						// this could be a complex node
						Node domNode = items[c].getDomNode();
						if (domNode.getNodeType() == Node.ELEMENT_NODE) {
							sExpandedValue = XmlUtilities
									.getElementText((Element) domNode);
							// just returning the node values assuming only one
							// node would be present.
							return sExpandedValue;

						} else {
							sExpandedValue = domNode.getNodeValue();
							return sExpandedValue;
						}
					}
				} catch (Throwable e) {
					if (c == items.length - 1) // exit because all of the nodes
												// does not match.
						throw e;
				}
			}

			return null;

		} catch (Throwable e) {

			// Null therefore stands both for a missing path and for a failure while loading or
			// evaluating the xml.
			return null;
		}
	}
	
	/**
	 * Same as getXpathContent(String, String), but when userProvidedNameSpace
	 * is true the xpath is used as given, without prefixing the namespaces
	 * declared in the xml body.
	 */
	public static String getXpathContent(String path, String xmlBody, boolean userProvidedNameSpace) throws AssertionException {

		try {
			XmlOptions options = new XmlOptions();
			options.setLoadStripComments();

			XmlObject xml = XmlUtilities.createXmlObject(xmlBody, options);

			String xPathNameSpacesFromXml;
			// As in isXpathContentPresent, true means the path is used without the document's
			// namespace declarations.
			if (userProvidedNameSpace) {
				xPathNameSpacesFromXml = path;
			}

			else {
				xPathNameSpacesFromXml = XmlUtilities
						.declareXPathNamespaces(xml) + path;
				log.debug("final expanded Xpath is: " + xPathNameSpacesFromXml);
			}
			XmlObject[] items = xml.selectPath(xPathNameSpacesFromXml);

			if (items.length == 0) {
				log.debug("Missing xpath [" + path + "] in Xml Body");
				return null;
			}

			log.debug("Found " + items.length + " items matching [" + path
					+ "] in XML string");

			options.setSavePrettyPrint();
			options.setSaveOuter();

			// looping through each item, for a successful match
			for (int c = 0; c <= items.length - 1; c++) {
				try {
					String sExpandedValue = "";
					// Check to see whether is an Simple Node / leaf node.
					if (items[c] instanceof XmlAnySimpleType
							&& !(items[c] instanceof XmlQName)) {
						// this is a simple Node
						sExpandedValue = ((XmlAnySimpleType) (items[c]))
								.getStringValue();
						return sExpandedValue;
					} else {
						// this could be a complex node
						Node domNode = items[c].getDomNode();
						if (domNode.getNodeType() == Node.ELEMENT_NODE) {
							sExpandedValue = XmlUtilities
									.getElementText((Element) domNode);
							// just returning the node values assuming only one
							// node would be present.
							return sExpandedValue;

						} else {
							sExpandedValue = domNode.getNodeValue();
							return sExpandedValue;
						}
					}
				} catch (Throwable e) {
					if (c == items.length - 1) // exit because all of the nodes
												// does not match.
						throw e;
				}
			}

			return null;

		} catch (Throwable e) {

			// Any failure, including one rethrown from the last item, is returned as null.
			return null;
		}
	}
		
		
}
