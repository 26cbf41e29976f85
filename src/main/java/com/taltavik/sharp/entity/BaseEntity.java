/*
 * An empty Serializable base class. Subclasses inherit only the Serializable marker from it.
 */
package com.taltavik.sharp.entity;

import java.io.Serializable;

public class BaseEntity implements Serializable {
}
