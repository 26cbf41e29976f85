/*
 * Gson deserializer for list responses that removes a non-array returnData field and then binds
 * the rest of the object to the requested type.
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
import com.taltavik.sharp.entity.http.BaseHttpListResult;

import java.lang.reflect.Type;

/**
 * HttpList返回结果解析
 */
public class BaseHttpListParseModel extends BaseModel implements JsonDeserializer<BaseHttpListResult> {

    /**
     * Plain Gson with no adapters registered, so binding through it does not call back into this
     * deserializer.
     */
    private static Gson gson = new GsonBuilder().create();

    /**
     * A returnData that is not a JSON array is dropped before parsing, as it can't fill the list.
     * Non-object input gives null.
     */
    @Override
    public BaseHttpListResult deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        BaseHttpListResult result = null;
        if (json.isJsonObject()) {
            JsonObject jsonObject = json.getAsJsonObject();
            JsonElement je = jsonObject.get("returnData");
            if (je != null) {
                if (!(je instanceof JsonArray)) {
                    // Removes the field from the incoming tree itself; for example
                    // {"returnData":{}} binds as if returnData were absent.
                    jsonObject.remove("returnData");
                }
            }
            result = gson.fromJson(jsonObject, typeOfT);
        }
        return result;
    }
}
