/*
 * An empty class with no fields or methods.
 */
package com.taltavik.sharp.entity;

public class CarWashList {
}
