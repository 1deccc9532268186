package com.torrevan.baselib.io.google.gson.internal;

import com.google.gson.stream.JsonReader;

import java.io.IOException;

/**
 * Provide access to package private JsonReader methods.
 *
 */
public abstract class JsonReaderInternalAccess {
    /**
     * Stays null until some class assigns it; calling through it first throws.
     */
    public static JsonReaderInternalAccess INSTANCE;

    public abstract void promoteNameToValue(JsonReader reader) throws IOException;
}
