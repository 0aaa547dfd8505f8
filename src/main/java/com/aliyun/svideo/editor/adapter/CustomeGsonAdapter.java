/*
 * Takes effect only where it is registered for String on the Gson instance that handles the beans.
 * write turns empty text into JSON null; read accepts any token where a string is expected.
 */
package com.aliyun.svideo.editor.adapter;

import com.google.gson.JsonParser;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Gson's String adapter for the server's JSON. Writing, null and "" are left out, so a bean that
 * carries only some fields changes only those. Reading, null gives "", and a number, boolean,
 * object or array gives its JSON text.
 */
public class CustomeGsonAdapter extends TypeAdapter<String> {

    @Override
    public void write(JsonWriter out, String value) throws IOException {
        if (value == null || value.isEmpty()) {
            // Gson leaves a null field out of the output unless serializeNulls is on. That is how
            // empty strings drop out of a request body.
            out.nullValue();
        } else {
            out.value(value);
        }
    }

    @Override
    public String read(JsonReader in) throws IOException {
        JsonToken token = in.peek();
        if (token == JsonToken.NULL) {
            in.nextNull();
            return "";
        }
        if (token == JsonToken.STRING) {
            return in.nextString();
        }
        // Consumes the whole value and returns its JSON text: true becomes "true", and {"a":1}
        // becomes the same compact text.
        return JsonParser.parseReader(in).toString();
    }
}
