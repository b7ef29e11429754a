/*
 * Starts the external loginFF.exe process with the dialog title "Authentication Required", the
 * stored user name and password, and "ok"; the two-argument constructor runs it at once.
 */
package com.cisco.configuration;

import java.io.IOException;

public class LoginUtility {

	String userName;
	String password;
	
	public LoginUtility(){
	}
	public LoginUtility(String userName,String password){
		this.userName = userName;
		this.password = password;
		doLogin();
	}
	
	public void doLogin(){
		
		try {
			String[] dialog= {"loginFF.exe", "Authentication Required", userName, password, "ok"};
			Runtime.getRuntime().exec(dialog);
		} catch (IOException e) {
			e.printStackTrace();
		}

	}
}
