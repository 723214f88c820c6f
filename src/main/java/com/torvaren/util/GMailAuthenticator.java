/*
 * Keeps a username and a password in two package-private fields. The constructor and
 * getPasswordAuthentication both throw java.lang.Error as soon as they are entered, so no instance
 * is created and no credentials are returned.
 */
package com.torvaren.util;

import javax.mail.PasswordAuthentication;

public class GMailAuthenticator
{
	/**
	 * Package-private, so other classes in com.torvaren.util can read or change it directly.
	 */
	String user;
	String pw;
	public GMailAuthenticator (String username, String password)
	{
		throw new Error("Unresolved compilation problems: \n\tThe import javax.mail cannot be resolved\n\tThe import javax.mail cannot be resolved\n\tAuthenticator cannot be resolved to a type\n\tPasswordAuthentication cannot be resolved to a type\n\tPasswordAuthentication cannot be resolved to a type\n");
	}
	 public PasswordAuthentication getPasswordAuthentication()
	 {
		throw new Error("Unresolved compilation problems: \n\tPasswordAuthentication cannot be resolved to a type\n\tPasswordAuthentication cannot be resolved to a type\n");
	 }
}
