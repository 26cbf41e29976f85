/*
 * Holds a car wash's logo URL, title and location in private fields, with no accessors.
 */
package com.taltavik.sharp.entity;

public class CarWash {
    private String logoUrl;
    private String title;
    private String location;
}
