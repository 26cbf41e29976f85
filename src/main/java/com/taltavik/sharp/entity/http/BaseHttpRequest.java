/*
 * A String map of request parameters that starts with jsonpcallback mapped to an empty string.
 * Each Request class here calls this constructor and then adds its own keys.
 */
package com.taltavik.sharp.entity.http;

import java.util.HashMap;

public class BaseHttpRequest extends HashMap<String, String> {

	public static final String jsonpcallback = "jsonpcallback";
	
	public BaseHttpRequest() {
        put(jsonpcallback, "");
    }
}
