/*
 * Sends an HTTP POST whose body is the file at requestContentStorage, with optional preemptive
 * Basic authentication and extra headers from a map. The constructor sets defaults and the setters
 * override them. firePostRequest then builds a fresh client, logs the outgoing request, times
 * execute, and stores time, status line and body on the object for the getters. The response body
 * is also written to the responseContentStorage file. Nothing is returned, so callers must read
 * the getters, since a failure is only printed.
 */
package com.cisco.webservices.http.methods;

import com.cisco.misc.ConsoleLogger;


import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.Scanner;
import java.util.Set;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.auth.AuthenticationException;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.FileEntity;
import org.apache.http.impl.auth.BasicScheme;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class HttpPostMethod {

	private String userName = null;
	private String passWord = null;
	private String url;
	private String requestContentStorage;
	private String responseContentStorage;
	private String responseTime = null;
	private String responseBody = null;
	private String responseStatusCode = null;
	private String contentType;
	private String contentEncoding;
	private HashMap<String, String> headers;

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

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserName() {
		return userName;
	}

	public void setPassWord(String passWord) {
		this.passWord = passWord;
	}

	public void setCredentials(String userName, String passWord) {
		this.userName = userName;
		this.passWord = passWord;
	}

	public String getPassWord() {
		return passWord;
	}

	public String getContentType() {
		return contentType;
	}

	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

	public HashMap<String, String> getHeaders() {
		return headers;
	}

	public void setHeaders(HashMap<String, String> headers) {
		this.headers = headers;
	}

	public String getContentEncoding() {
		return contentEncoding;
	}

	public void setContentEncoding(String contentEncoding) {
		this.contentEncoding = contentEncoding;
	}

	public String getResponseContentStorage() {
		return responseContentStorage;
	}

	public void setResponseContentStorage(String responseContentStorage) {
		this.responseContentStorage = responseContentStorage;
	}

	public String getRequestContentStorage() {
		return requestContentStorage;
	}

	public void setRequestContentStorage(String requestContentStorage) {
		this.requestContentStorage = requestContentStorage;
	}

	/**
	 * The defaults target a local service and read the body from server_requests/Testcase1.txt as
	 * text/plain. headers stays null, which means no extra headers, until setHeaders is called.
	 */
	public HttpPostMethod() {
		this.url = "http://127.0.0.1:8088/sampleWebService?WSDL";
		this.requestContentStorage = "server_requests/Testcase1.txt";
		this.responseContentStorage = "server_responses/Testcase1.txt";
		this.contentType = "text/plain";
		this.contentEncoding = "UTF-8";
		this.headers = null;
	}

	public void firePostRequest() {
		DefaultHttpClient httpclient = new DefaultHttpClient();
		log.info("initialize HTTP client...");

		log.info("------------");
		log.info("HTTP Request");
		log.info("------------");
		try {
			HttpPost httppost = new HttpPost(url);

			if (userName != null && userName.length() > 0) {
				log.info("Setting UserName and Password in HTTP client");
				UsernamePasswordCredentials creds = new UsernamePasswordCredentials(
						userName, passWord);
				httppost.addHeader(new BasicScheme().authenticate(creds,
						httppost));
			}

			log.info(httppost.getRequestLine().toString());

			// Map entries are appended after any Authorization header, in HashMap iteration order,
			// which is unspecified. addHeader never replaces, so a key that is already present
			// produces a second header.
			if (headers != null) {
				Set<String> set = headers.keySet();
				Iterator<String> itr = set.iterator();
				String header_key;
				String header_value;
				while (itr.hasNext()) {
					header_key = itr.next();
					header_value = headers.get(header_key);
					httppost.addHeader(header_key, header_value);
				}
			}

			// A missing or unreadable request file throws IOException here. Nothing is sent and
			// the response file is left untouched.
			File postDataFile = new File(requestContentStorage);
			String postDataFileContents = FileUtils
					.readFileToString(postDataFile);

			// The file is streamed as the body. With chunking off, the client sends a
			// Content-Length equal to the file size. contentEncoding becomes the Content-Encoding
			// header, not a charset parameter of Content-Type.
			FileEntity reqEntity = new FileEntity(postDataFile, contentType);
			reqEntity.setContentEncoding(contentEncoding);
			reqEntity.setChunked(false);
			httppost.setEntity(reqEntity);

			// FileEntity opens a new stream on each getContent call, so reading it for the log
			// does not use up the body that execute sends later.
			InputStream requestStream = reqEntity.getContent();
			log.debug("Request Stream : \n"
					+ convertStreamToString(requestStream));
			requestStream.close();
			log.debug("Request Stream Length : \n" + reqEntity.getContentType());

			// Only headers set on the request object appear here. Content-Type and Content-Length
			// are added by the client during execute, so they are not in this log.
			Header[] req_headers = httppost.getAllHeaders();

			if (req_headers != null) {
				for (int i = 0; i < req_headers.length; i++) {
					log.info(req_headers[i].getName() + " : "
							+ req_headers[i].getValue());
				}
			}

			log.info("Post request Contents: \n" + postDataFileContents);
			log.info();

			// The timer starts just before execute, so the logging above is not counted.
			long startTime = System.currentTimeMillis();

			HttpResponse responseEntity = httpclient.execute(httppost);

			long elapsedTime = System.currentTimeMillis() - startTime;

			HttpEntity entity = responseEntity.getEntity();

			responseTime = elapsedTime + "";
			// Holds the whole status line, such as "HTTP/1.1 200 OK", not just the code.
			responseStatusCode = responseEntity.getStatusLine().toString();

			log.info(responseEntity.getStatusLine().toString());
			log.debug(responseEntity.getStatusLine().getStatusCode());
			log.debug(responseEntity.getStatusLine().getReasonPhrase());

			// A response without a body leaves no body of an earlier call behind.
			responseBody = null;
			if (entity != null) {
				log.info("-------------");
				log.info("HTTP Response");
				log.info("-------------");
				responseBody = convertStreamToString(entity.getContent());

				log.debug("Response content length: \n"
						+ entity.getContentLength());
				log.debug("Response Stream: \n" + responseBody);

				// Response headers are logged only when the response has an entity.
				Header[] resp_headers = responseEntity.getAllHeaders();

				if (resp_headers != null) {
					for (int i = 0; i < resp_headers.length; i++) {
						log.info(resp_headers[i].getName() + " : "
								+ resp_headers[i].getValue());
					}
				}
			}

			// The parent folder must already exist, because createNewFile throws IOException
			// otherwise. Any previous content is replaced.
			File resFile = new File(responseContentStorage);
			resFile.createNewFile();

			if (responseBody != null) {
				FileUtils.writeStringToFile(resFile, responseBody);
			} else {
				FileUtils
						.writeStringToFile(resFile, "null response Body");
			}

			EntityUtils.consume(entity);
		} catch (AuthenticationException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			httpclient
					.getConnectionManager().shutdown();
		}

	}

	/**
	 * The \A delimiter matches only at input start, so next() yields the entire stream as one
	 * string in the platform default charset. An empty stream raises NoSuchElementException, which
	 * becomes "".
	 */
	public static String convertStreamToString(InputStream is) {
		try {
			return new Scanner(is).useDelimiter("\\A").next();
		} catch (NoSuchElementException e) {
			return "";
		}

	}

	/**
	 * The string is encoded with the platform default charset.
	 */
	public static InputStream convertStringToStream(String str) {
		InputStream is = IOUtils.toInputStream(str);
		return is;
	}

}
