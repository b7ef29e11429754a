/*
 * Holds the SOAP 1.1 and SOAP 1.2 envelope namespace URIs as shared constants.
 */
package com.cisco.webservices.constants;

public interface Constants {

	public String SOAP11_ENVELOPE_NS = "http://schemas.xmlsoap.org/soap/envelope/";
	public String SOAP12_ENVELOPE_NS = "http://www.w3.org/2003/05/soap-envelope";

}
