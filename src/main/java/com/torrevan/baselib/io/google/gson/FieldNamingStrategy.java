package com.torrevan.baselib.io.google.gson;

import java.lang.reflect.Field;

/**
 * Provides a mechanism to inject a different naming policy for JSON fields in
 * an object graph. This can be used to handle the case when the JSON field names
 * from the incoming JSON do not match what the field names used in the java
 * classes they will be deserialized into.
 */
public interface FieldNamingStrategy {
  /**
   * Translates the field name into its JSON field name representation.
   *
   * @param f the field object that we are translating
   * @return the translated field name.
   */
  public String translateName(Field f);
}
