package com.torrevan.baselib.io.google.gson.internal;

/**
 * Constructs instances of a specific type.
 */
public interface ObjectConstructor<T> {
    /**
     * Constructs an instance.
     */
    T construct();
}
