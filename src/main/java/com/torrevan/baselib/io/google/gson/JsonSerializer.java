/*
 * Contract that turns a value of type T into a Gson JsonElement, with a serialization context
 * passed in.
 */
package com.torrevan.baselib.io.google.gson;

import com.google.gson.JsonElement;

import java.lang.reflect.Type;

public interface JsonSerializer<T> {

  public JsonElement serialize(T src,
      Type typeOfSrc, JsonSerializationContext context);
}
