package com.cisco.webservices.xml;

/**
 * Hooks that receive the XPath selector buffer before and after a selector.
 */

public interface XPathModifier {

	/**
	 * Hook for the selector buffer before the selector.
	 *
	 * @param request The xpath selector query buffer
	 */
	public void beforeSelector(StringBuffer request);

	/**
	 * Hook for the selector buffer after the selector.
	 *
	 * @param request The xpath selector query buffer
	 */
	
	public void afterSelector(StringBuffer request);
}
