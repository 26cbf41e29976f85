/*
 * Gson deserializer for single responses that wraps an object-valued returnData in a one-element
 * array, then binds the object to the requested type.
 */
package com.taltavik.sharp.modle;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.taltavik.sharp.entity.http.BaseHttpResult;

import java.lang.reflect.Type;

/**
 * Http返回结果解析
 */
public class BaseHttpParseModel extends BaseModel implements JsonDeserializer<BaseHttpResult> {

    /**
     * Gson with no adapters registered, so the fromJson call below binds directly without
     * recursing into this deserializer.
     */
    private static Gson gson = new GsonBuilder().create();

    /**
     * Here returnData that is a JSON object becomes the one item of the list; arrays and
     * primitives are kept. Non-object input gives null.
     */
    @Override
    public BaseHttpResult deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        BaseHttpResult result = null;
        if (json.isJsonObject()) {
            JsonObject jsonObject = json.getAsJsonObject();
            JsonElement je = jsonObject.get("returnData");
            // A missing key or a JSON null is left as it is.
            if (je != null) {
                if (je instanceof JsonObject) {
                    // For example {"returnData":{"id":1}} becomes {"returnData":[{"id":1}]}, and
                    // the replacement is written into the input tree.
                    JsonArray one = new JsonArray();
                    one.add(je);
                    jsonObject.add("returnData", one);
                }
            }
            result = gson.fromJson(jsonObject, typeOfT);
        }
        return result;
    }
}
