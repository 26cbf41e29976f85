/*
 * Holds a version string and a URL.
 */
package com.taltavik.sharp.entity;

public class Version {

	public String version;

	public String url;
}
