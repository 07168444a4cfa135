/*
 * Each method writes a FieldDescriptor with an object, int, long or boolean value, may throw
 * IOException, and returns a non-null c_2 so calls can be chained.
 */
package com.google.firebase.encoders;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.IOException;

public interface c_2 {
    @NonNull
    c_2 d(@NonNull FieldDescriptor field, @Nullable Object value) throws IOException;

    @NonNull
    c_2 c(@NonNull FieldDescriptor field, int value) throws IOException;

    @NonNull
    c_2 b(@NonNull FieldDescriptor field, long value) throws IOException;

    @NonNull
    c_2 a(@NonNull FieldDescriptor field, boolean value) throws IOException;
}
