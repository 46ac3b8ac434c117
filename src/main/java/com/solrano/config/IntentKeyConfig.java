/*
 * Defines the intent extra key under which a book's path string is passed.
 */
package com.solrano.config;

public class IntentKeyConfig {
	
	/**
	 * 书的路径.值类型String
	 */
	public final static String INTENT_KEY_PAHT = "path";

}
