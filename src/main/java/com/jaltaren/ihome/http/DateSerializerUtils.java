/*
 * Writes each Date as a JSON number equal to its milliseconds since the epoch, taken from getTime;
 * HttpClient registers it on its shared Gson.
 */
package com.jaltaren.ihome.http;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.util.Date;

public class DateSerializerUtils implements JsonSerializer<Date> {

    @Override
    public JsonElement serialize(Date src, Type typeOfSrc,
                                 JsonSerializationContext context) {
        return new JsonPrimitive(src.getTime());
    }
}
