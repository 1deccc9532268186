package com.torrevan.baselib.io.google.gson;

import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

/**
 * <p>Interface representing a custom deserializer for Json.</p>
 *
 * @param <T> type for which the deserializer is being registered. It is possible that a
 * deserializer may be asked to deserialize a specific generic type of the T. 
 */
public interface JsonDeserializer<T> {

  /**
   * May throw JsonParseException when json does not fit typeOfT; context deserializes nested
   * values.
   */
  public T deserialize(JsonElement json, Type typeOfT,
      JsonDeserializationContext context) throws JsonParseException;
}
