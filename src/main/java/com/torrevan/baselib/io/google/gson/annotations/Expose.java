package com.torrevan.baselib.io.google.gson.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * An annotation that indicates this member should be exposed for JSON serialization or
 * deserialization.
 *
 * <p>This annotation has no effect unless you build {@link com.torrevan.baselib.io.google.gson.Gson}
 * with a {@link com.torrevan.baselib.io.google.gson.GsonBuilder#excludeFieldsWithoutExposeAnnotation()}
 * and then use the {@link com.torrevan.baselib.io.google.gson.GsonBuilder} to create the {@link com.torrevan.baselib.io.google.gson.Gson}
 * instance. Gson will then exclude any field that does not explicitly set {@code serialize} or
 * {@code deserialize} to true.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Expose {

    /**
     * If {@code true}, this field will be serialized to JSON.
     * Otherwise, this field won't be serialized.
     */
    boolean serialize() default true;

    /**
     * If {@code true}, this field will be deserialized from JSON.
     * Otherwise, this field won't be deserialized.
     */
    boolean deserialize() default true;
}
