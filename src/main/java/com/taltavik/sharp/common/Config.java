/*
 * Holds two compile-time constants: a log tag and a debug-logging switch.
 */
package com.taltavik.sharp.common;

public class Config {
	public final static String APP_TAG ="flourish"; 
	public final static boolean LOG_DEBUG = true;
}
