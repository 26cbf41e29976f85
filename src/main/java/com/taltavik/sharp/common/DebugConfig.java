/*
 * Holds a single compile-time debug flag, fixed at true.
 */
package com.taltavik.sharp.common;

public class DebugConfig {
	
	public final static boolean IS_DEBUG = true;
	
}
