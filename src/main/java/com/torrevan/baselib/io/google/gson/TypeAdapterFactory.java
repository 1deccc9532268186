package com.torrevan.baselib.io.google.gson;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

/**
 * Creates type adapters for set of related types. Type adapter factories are
 * most useful when several types share similar functionality, such as
 * serialization and deserialization.
 *
 * <p>For example, imagine a factory for enums that converts all constants to
 * lowercase strings. This factory would match all enum types and create a type
 * adapter for each.
 */
public interface TypeAdapterFactory {
  /**
   * Returns a type adapter for {@code type}, or null if this factory doesn't
   * support {@code type}.
   */
  <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type);
}
