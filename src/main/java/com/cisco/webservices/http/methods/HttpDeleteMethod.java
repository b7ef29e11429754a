/*
 * Performs an HTTP DELETE against a configurable URL, building a new HttpClient and shutting it
 * down inside each sendGetRequest call. Callers set the URL, credentials and output path first,
 * call sendGetRequest, and then read time, status and body through the getters. The body is read
 * as text by convertStreamToString. A failure at any step is printed and turned into a null
 * return.
 */
package com.cisco.webservices.http.methods;

import com.cisco.misc.ConsoleLogger;


import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.NoSuchElementException;
import java.util.Scanner;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.auth.AuthenticationException;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.impl.auth.BasicScheme;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * Sends one DELETE per call and keeps the status, timing and body on this object. The body is
 * also written to the responseContentStorage file.
 */
public class HttpDeleteMethod {

	private String userName = null;
	private String passWord = null;
	private String responseTime = null;
	private String responseBody = null;
	/**
	 * Holds only the numeric code as text, such as "204". The POST and PUT classes store the whole
	 * status line instead.
	 */
	private String responseStatusCode = null;
	private String url = "http://127.0.0.1:8088/sampleWebService?WSDL";
	/**
	 * A relative path resolves against the working directory. Its parent folder must already
	 * exist, because createNewFile throws IOException when it is missing and the call then returns
	 * null without writing.
	 */
	private String responseContentStorage = "server_responses/Testcase1.txt";

	private static ConsoleLogger log = new ConsoleLogger();

	public String getResponseTime() {
		return responseTime;
	}

	public String getResponseBody() {
		return responseBody;
	}

	public String getResponseStatusCode() {
		return responseStatusCode;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getUrl() {
		return url;
	}

	public void setResponseContentStorage(String responseContentStorage) {
		this.responseContentStorage = responseContentStorage;
	}

	public String getResponseContentStorage() {
		return responseContentStorage;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserName() {
		return userName;
	}

	public void setPassWord(String passWord) {
		this.passWord = passWord;
	}

	/**
	 * Authentication is sent only when userName is non-empty, so a password without a user name
	 * has no effect.
	 */
	public void setCredentials(String userName, String passWord) {
		this.userName = userName;
		this.passWord = passWord;
	}

	public String getPassWord() {
		return passWord;
	}

	public String sendGetRequest() {
		DefaultHttpClient httpclient = new DefaultHttpClient();
		log.info("initialize HTTP client...");

		log.info("------------");
		log.info("HTTP Request");
		log.info("------------");
		try {
			HttpDelete httpdelete = new HttpDelete(url);

			// BasicScheme.authenticate builds the Authorization header up front, so the
			// credentials go out with the first request rather than after a 401 challenge.
			if (userName != null && userName.length() > 0) {
				log.info("Setting UserName and Password in HTTP client");
				UsernamePasswordCredentials creds = new UsernamePasswordCredentials(userName, passWord);
				httpdelete.addHeader(new BasicScheme().authenticate(creds, httpdelete));
			}

			// The clock stops when execute returns with the status line and headers, so reading
			// the body afterwards is not counted in responseTime.
			long startTime = System.currentTimeMillis();

			log.info(httpdelete.getRequestLine().toString());

			HttpResponse responseEntity = httpclient.execute(httpdelete);

			long elapsedTime = System.currentTimeMillis() - startTime;

			HttpEntity entity = responseEntity.getEntity();

			responseTime = elapsedTime + "";
			responseStatusCode = responseEntity.getStatusLine().getStatusCode() + "";

			log.debug(responseEntity.getStatusLine().toString());
			log.debug(responseEntity.getStatusLine().getStatusCode());
			log.debug(responseEntity.getStatusLine().getReasonPhrase());

			// A response without a body leaves no body of an earlier call behind.
			responseBody = null;
			if (entity != null) {
				log.info("-------------");
				log.info("HTTP Response");
				log.info("-------------");
				log.info("Response content length: " + entity.getContentLength());
				// the content stream can only be read once
				responseBody = convertStreamToString(entity.getContent());
				log.info("Response Stream: " + responseBody);
			}

			// createNewFile does nothing if the file exists. writeStringToFile then replaces the
			// whole content in the platform default charset.
			File resFile = new File(getResponseContentStorage());
			resFile.createNewFile();

			if (responseBody != null) {
				FileUtils.writeStringToFile(resFile, responseBody);
			} else {
				// The placeholder marks a response with no entity, while an entity with an empty
				// body yields an empty file.
				FileUtils.writeStringToFile(resFile, "null response Body");
			}

			// EntityUtils.consume returns at once on a null entity; otherwise it drains and closes
			// the content stream.
			EntityUtils.consume(entity);

			return responseBody;
		} catch (AuthenticationException e) {
			e.printStackTrace();
			return null;
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			return null;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			httpclient.getConnectionManager().shutdown();
		}

	}

	/**
	 * The \A delimiter matches only at the start of input, so next() returns the whole stream as
	 * one token, for example "a\nb" for that two-line input. An empty stream has no token and
	 * yields "".
	 */
	public static String convertStreamToString(InputStream is) {
		try {
			return new Scanner(is).useDelimiter("\\A").next();
		} catch (NoSuchElementException e) {
			return "";
		}

	}

	/**
	 * IOUtils.toInputStream(String) encodes the text with the platform default charset.
	 */
	public static InputStream convertStringToStream(String str) {
		InputStream is = IOUtils.toInputStream(str);
		return is;
	}

}
