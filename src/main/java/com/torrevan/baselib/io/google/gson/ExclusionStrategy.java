/*
 * Contract that decides whether a given field or class should be skipped.
 */
package com.torrevan.baselib.io.google.gson;

import com.google.gson.FieldAttributes;

public interface ExclusionStrategy {

  public boolean shouldSkipField(FieldAttributes f);

  public boolean shouldSkipClass(Class<?> clazz);
}
