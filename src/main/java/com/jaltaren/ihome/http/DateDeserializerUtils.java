/*
 * Gson deserializer that turns a JSON number of epoch milliseconds into a Date; it only takes
 * effect once registered for Date on a GsonBuilder.
 */
package com.jaltaren.ihome.http;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.Date;

public class DateDeserializerUtils implements JsonDeserializer<Date> {

    /**
     * getAsLong also parses a string of digits such as "1500", but throws for an object or an
     * array.
     */
    @Override
    public Date deserialize(JsonElement json, Type typeOfT,
                            JsonDeserializationContext context) throws JsonParseException {
        // Reads a JSON number of epoch milliseconds, so 1500 becomes new Date(1500).
        return new Date(json.getAsLong());
    }
}
