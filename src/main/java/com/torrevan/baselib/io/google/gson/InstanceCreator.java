package com.torrevan.baselib.io.google.gson;

import java.lang.reflect.Type;

/**
 * Interface representing a construct that creates instances of a class.
 * @param <T> the type of object that will be created by this implementation.
 */
public interface InstanceCreator<T> {
 
  /**
   * Creates an instance of the given type.
   */
  public T createInstance(Type type);
}
