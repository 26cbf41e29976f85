/*
 * Holds the app's custom JPUSH_MESSAGE permission name as a string constant.
 */
package com.taltavik.sharp;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.taltavik.sharp.permission.JPUSH_MESSAGE";
    }
}
