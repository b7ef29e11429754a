package com.cisco.test;

import com.cisco.misc.ConsoleLogger;
import com.cisco.webservice.WebServiceTestCase;
import com.cisco.webservices.assertions.XpathAssertion;
import com.cisco.webservices.http.methods.HttpPostMethod;
import com.cisco.webservices.xml.XmlBeautifier;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.commons.io.FileUtils;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.json.XML;

/**
 * Fires a POST, checks that the response STATUS is SUCCESS, then compares the fields of the posted
 * request with one customer profile row in the database, matching each field to a column by its
 * index.
 */
public class POST_demo_test {
	
	
public static ConsoleLogger log = new ConsoleLogger();	
	
	
	private static Connection conn=null;
	private static Statement custProfile_Stmnt=null;
	
	
	/**
	 * Shared by the column checks below. It is rewound with beforeFirst, so it must come from the
	 * scroll-insensitive statement.
	 */
	private static ResultSet custProfile_ResultSet=null;
	
	/**
	 * getXpathContentAsString reads from this. It holds the response XML first and is then
	 * replaced by the request XML, so the column checks compare what was posted, not what came
	 * back.
	 */
	private static String responseInXmlFormat=null;
	
	
	
	
    public static final void main(final String[] args) throws Exception {
		
		// Creating instances of HttpPostMethod and WebServiceTestCase
		HttpPostMethod post= new HttpPostMethod();
		WebServiceTestCase test =new WebServiceTestCase();
		
		// Setting Post URL
        post.setUrl(System.getProperty("demo.url", "https://wsgx-stage.example/sasi/ws/rest/user/profile/Version/2"));
        
        // Setting user name and password allowed for the above post URL
        post.setUserName(System.getProperty("demo.user", "service.account"));
        post.setPassWord(System.getProperty("demo.password", "PASSWORD"));
        
        // Choose Post request as XML or JSON file to'RequestContentStorage' and response file to 'ResponseContentStorage
        post.setRequestContentStorage("post_request_test.txt");
        post.setResponseContentStorage("sample_json_post_response.txt");
       
        // Always call fire request after setting all properties
        post.firePostRequest();
        
        // will fetch the response body
		String responseBody= post.getResponseBody();
	
        log.info("-------------------");
        log.info("Response Statistics");
        log.info("-------------------");
        log.info("Response Status line: "+post.getResponseStatusCode());
        log.info("Time taken to fetch response: "+post.getResponseTime()+" milliseconds");
        log.info("Response Body: "+responseBody);
        log.info();

        
        // Creating a JSONTokenizer instance
	 	JSONTokener tokener = new JSONTokener(responseBody);
	 	
        // Creating JSONObject Instance and passing the tokener into it
	 	JSONObject finalResult = new JSONObject(tokener);
	    // logs a beautified JSON Object
	    log.info("------------------------");
	 	log.info("beautified JSON object :");
	 	log.info("------------------------");
	    log.info(finalResult.toString(4));
	    log.info();
	    
	    // Converting JSON Object(Response) to XML format to perform Xpath Assertions on them later
	    log.info("--------------------------------------------------");
	    log.info("JSON object converted to XML to make Xpath checks.");
	    log.info("--------------------------------------------------");
	    log.info(XmlBeautifier.beautify(XML.toString(finalResult), 4));
	    log.info();
	    
	    // storing converted JSON to XML result in instance to return globally.
	    responseInXmlFormat=XmlBeautifier.beautify(XML.toString(finalResult), 4);
	    
	    log.info("-------------------------------------------------");
	    log.info("Checking if Web Service response is a SUCCESS");
	    log.info("-------------------------------------------------");
	    log.info("Checking if Response XML reurned a SUCCESS message after updating user profile");
	    // The STATUS check runs on the XML made from the response. Only the first match of
	    // //STATUS is compared.
	    test.verifyEquals(XpathAssertion.getXpathContent("//STATUS/text()", XML.toString(finalResult),true),"SUCCESS");
	    log.pass("xpath: [//STATUS/text()] is found in File with value [SUCCESS] and matches with DB content");
	    
	    
	    
	    log.info("---------");
	    log.info("DB Checks");
	    log.info("---------");
	    
	    // connecting to DB 
	    POST_demo_test.connectToDataBase();
	    log.info();
	   	// connectToDataBase has created custProfile_Stmnt; a failed connection has already ended main.
	   	custProfile_ResultSet=custProfile_Stmnt.executeQuery("select * from xxcts_srm_sasi_cust_profile where cco_id ='TESTUSER'"); 
	    log.info("Executing DB Query: select * from xxcts_srm_sasi_cust_profile where cco_id ='TESTUSER'");
	    printResultSetContents(custProfile_ResultSet);
	    log.info();
	    
	    //Converting Post JSON request to XML so as to perform Xapth checks on them
	    File reqfile= new File("post_request_test.txt");
	    // This must happen before the column checks, because every xpath lookup after this point
	    // reads the request file, not the response.
	    responseInXmlFormat=XmlBeautifier.beautify(XML.toString(new JSONObject(FileUtils.readFileToString(reqfile))), 4);
	    
	    log.info("-------------------------------------------------");
	    log.info("JSON POST request Converted to XML to make checks");
	    log.info("-------------------------------------------------");
	    log.info(responseInXmlFormat);
	    log.info();
	    
	    log.info("------------------------------------------------");
	    log.info("Cross checking if what we posted reflected in DB");
	    log.info("------------------------------------------------");
	    // Indexes are 1-based positions in the select * row, so they follow the table's column
	    // order. Columns 10 to 13 are not compared.
	    POST_demo_test.checkXpathContentWithRsetCloumnIndex("//CCO_ID", 1, custProfile_ResultSet);
	    POST_demo_test.checkXpathContentWithRsetCloumnIndex("//PREFERRED_CONTACT", 2, custProfile_ResultSet);
	    POST_demo_test.checkXpathContentWithRsetCloumnIndex("//EMAIL_CONFIRMATION", 3, custProfile_ResultSet);
	    POST_demo_test.checkXpathContentWithRsetCloumnIndex("//ADDITIONAL_EMAILS", 4, custProfile_ResultSet);
	    POST_demo_test.checkXpathContentWithRsetCloumnIndex("//BUSINESS_START_HRS", 5, custProfile_ResultSet);	
	    POST_demo_test.checkXpathContentWithRsetCloumnIndex("//BUSINESS_END_HRS", 6, custProfile_ResultSet);	
	    POST_demo_test.checkXpathContentWithRsetCloumnIndex("//TOPOLOGY_FILE_NAME", 7, custProfile_ResultSet);	
	    POST_demo_test.checkXpathContentWithRsetCloumnIndex("//PREFERRED_LANGUAGE", 8, custProfile_ResultSet);	
	    POST_demo_test.checkXpathContentWithRsetCloumnIndex("//PROFILE_TIMEZONE", 9, custProfile_ResultSet);	
	    POST_demo_test.checkXpathContentWithRsetCloumnIndex("//ATTACHMENT_TYPE", 14, custProfile_ResultSet);	
	    POST_demo_test.checkXpathContentWithRsetCloumnIndex("//USER_COUNTRY", 15, custProfile_ResultSet);	
	    POST_demo_test.checkXpathContentWithRsetCloumnIndex("//DEFAULT_VIEW_ID", 16, custProfile_ResultSet);	
	    POST_demo_test.checkXpathContentWithRsetCloumnIndex("//VIEW_LIST", 17, custProfile_ResultSet);	
	    POST_demo_test.checkXpathContentWithRsetCloumnIndex("//ATTRIBUTE_1", 18, custProfile_ResultSet);	
	    POST_demo_test.checkXpathContentWithRsetCloumnIndex("//ATTRIBUTE_2", 19, custProfile_ResultSet);	
	    POST_demo_test.checkXpathContentWithRsetCloumnIndex("//ATTRIBUTE_3", 20, custProfile_ResultSet);	
	    POST_demo_test.checkXpathContentWithRsetCloumnIndex("//ATTRIBUTE_4", 21, custProfile_ResultSet);	
	    POST_demo_test.checkXpathContentWithRsetCloumnIndex("//ATTRIBUTE_5", 22, custProfile_ResultSet);	
	    POST_demo_test.checkXpathContentWithRsetCloumnIndex("//ATTRIBUTE_6", 23, custProfile_ResultSet);	
	    POST_demo_test.checkXpathContentWithRsetCloumnIndex("//ATTRIBUTE_7", 24, custProfile_ResultSet);	
	    POST_demo_test.checkXpathContentWithRsetCloumnIndex("//ATTRIBUTE_8", 25, custProfile_ResultSet);	
	    POST_demo_test.checkXpathContentWithRsetCloumnIndex("//ATTRIBUTE_9", 26, custProfile_ResultSet);	
	    POST_demo_test.checkXpathContentWithRsetCloumnIndex("//ATTRIBUTE_10", 27, custProfile_ResultSet);	
	    
	    log.info();
	    
	    
	 // End of main function	    
	}
	
	

	// Method to Connect to Data Base
	
	public static void connectToDataBase() {
		// Connects only once. Later calls reuse the same conn and statement.
		if(conn==null){
			log.info("Connecting to CR database ...");
			try{
				Class.forName("oracle.jdbc.driver.OracleDriver");
				conn = DriverManager.getConnection(System.getProperty("db.url", "jdbc:oracle:oci:@TS4CTS_SRVC_OTH"), System.getProperty("db.user", "DB_USER"), System.getProperty("db.password", "DB_PASSWORD"));
				log.info("Successfully Connected to TS4CTS_SRVC_OTH DB...");
			
				if(conn!=null){
					// The cursor must be scrollable because printResultSetContents and
					// getResultSetSize rewind it with beforeFirst.
					custProfile_Stmnt=conn.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);  

				}
				else{
					log.info("DB Connection setup already done! skipping setup again!");
				}
				
			}
			catch (Exception e){
				log.info("Failed to connect Data Base");
				throw new IllegalStateException(e);
			}
		}
	}

	
	
	// Method to print the content obtained from Result Set. 
	 
	public static void printResultSetContents(ResultSet rs) {
		try {
	  		int rset_size=0;
	  		// processing returned data and printing into console
	  		while (rs.next()) {
	  			rset_size++;
	  			log.info();
	  		    ResultSetMetaData rsmd = rs.getMetaData();
	  		   
	  		    int columns = rsmd.getColumnCount();
	  		  
	  		    for (int i = 1; i <= columns; i++) {
	  		
	  		    	// Getting Column Name, Column Value, Column Type
	  		    	String colName=rsmd.getColumnName(i);
	            	String colValue = rs.getString(i);
	                String type = rsmd.getColumnTypeName(i);
	        
	                
	                
	            	log.info(colName + " = " + colValue+" Type "+type);
	    
	  	        }
	  		    

	  		}
	  		log.info();
	  		log.info("Result Set Size from DB Query Execution is : "+rset_size);
	  		
	  		// resetting the current cursor position. Required for looping through when multiple assertions have to be done.
	  		rs.beforeFirst();
		}
		 catch (Exception e) {
			 e.printStackTrace();
		 }
	}
	
	
	


//Check Xpath content and DB content using Result Set and column Index
	
public static void checkXpathContentWithRsetCloumnIndex(String xPath,int resultSetColumnIndex,ResultSet rs){
	try {
		// The row count comes back as a string. If counting failed, it is null and parseInt
		// throws, which is caught below and logged as a failure.
		int iterations=Integer.parseInt(getResultSetSize(rs));
		rs.beforeFirst();
		WebServiceTestCase test =new WebServiceTestCase();
		String dbColumnContent="";
		
			// Every row is compared with the same xpath value, so with several rows each one must
			// match. With no rows, nothing is compared and nothing fails.
			for (int i=0;i<iterations;i++){
				
				 rs.next();
			    	
		    	ResultSetMetaData rsmd = rs.getMetaData();
		    	String type = rsmd.getColumnTypeName(resultSetColumnIndex);
		    	
				 dbColumnContent=rs.getString(resultSetColumnIndex);
				 
				 // Formatting and comparing only date part.
				 if(type.equals("DATE")){
					// Formatting Date 
				 SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
				 // DATE columns are read as text in "MM/dd/yyyy HH:mm:ss" and reduced to the date,
				 // e.g. "11/05/2015 00:00:00" becomes "2015-11-05". Text in another format throws
				 // ParseException, which is caught below.
				 Date date = dateFormat.parse(dbColumnContent);
				 dateFormat = new SimpleDateFormat("yyyy-MM-dd");
				 dbColumnContent=dateFormat.format(date);

				 // The request side is cut at 'T' so only the date parts are compared.
				 test.verifyEquals(POST_demo_test.getDateFromDateTime(POST_demo_test.getXpathContentAsString(xPath)), dbColumnContent);
				 log.pass("xpath: ["+xPath+"] is found in File with value ["+dbColumnContent+"] and matches with DB content");
				 
				 }
				// If not date, check the content for other data types
				 else{
					 // replacing null values in DB with String null to perform meaningful assertion
				if(dbColumnContent==null)dbColumnContent="null";
					 // The comparison is trimmed and case-insensitive. A DB null and a missing
					 // xpath both become "null", so they count as equal.
					 test.verifyEquals(POST_demo_test.getXpathContentAsString(xPath).toUpperCase().trim(), dbColumnContent.toUpperCase().trim());
					 log.pass("xpath: ["+xPath+"] is found in File with value ["+dbColumnContent+"] and matches with DB content");
				 }
			    	
			}
		} catch (Exception e) {
			e.printStackTrace();
			log.fail(e.getMessage()+" : "+e.getClass().getSimpleName());
		}
}

/**
 * Counts rows by scanning and leaves the cursor before the first row. It returns null if the set
 * cannot be rewound or read.
 */
public static String getResultSetSize(ResultSet rSet){
	int rset_size=0;
 	try {
 		rSet.beforeFirst();
		while (rSet.next()) {
				rset_size++;
		}
		rSet.beforeFirst();
	} catch (Exception e) {
		e.printStackTrace();
		return null;
	}
	return rset_size+"";
}

// Getting String Content from xpath
public static String getXpathContentAsString(String xPath){
	// If the lookup throws, null is returned, and the check that uses it fails.
	try {
		// missing content is compared as the string "null"
		xPath=XpathAssertion.getXpathContent(xPath,responseInXmlFormat,true);
		if (xPath==null)xPath="null";
	} catch (Exception e) {
		e.printStackTrace();
		xPath=null;
	}
	return xPath;
}
//Getting only date from date time format ex: 2015-11-05T00:00:00 input to 2015-11-05 output 
public static String getDateFromDateTime(String dateTime){
	
	// Input without a 'T' comes back whole and trimmed. Null input throws NullPointerException.
	dateTime=dateTime.trim().split("T")[0];
	return dateTime;
}

// End of Class
}
