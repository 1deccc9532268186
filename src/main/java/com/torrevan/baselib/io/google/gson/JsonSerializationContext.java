package com.torrevan.baselib.io.google.gson;

import com.google.gson.JsonElement;

import java.lang.reflect.Type;

/**
 * Context for serialization that is passed to a custom serializer during invocation of its
 * {@link JsonSerializer#serialize(Object, Type, JsonSerializationContext)} method.
 *
 * @see JsonSerializer
 */
public interface JsonSerializationContext {

  /**
   * Uses the runtime class of src, which loses generic type arguments.
   */
  public JsonElement serialize(Object src);

   /**
    * Uses typeOfSrc, which keeps generic type information.
    */
   public JsonElement serialize(Object src, Type typeOfSrc);
}
