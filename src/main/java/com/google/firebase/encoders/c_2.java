package com.google.firebase.encoders;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.IOException;

import r1.a_2;

/**
 * Each method returns a c_2, so calls can be chained, and any of them may throw IOException.
 */
public interface c_2 {
    @NonNull
    c_2 d(@NonNull a_2 field, @Nullable Object value) throws IOException;

    @NonNull
    c_2 c(@NonNull a_2 field, int value) throws IOException;

    @NonNull
    c_2 b(@NonNull a_2 field, long value) throws IOException;

    @NonNull
    c_2 a(@NonNull a_2 field, boolean value) throws IOException;
}
