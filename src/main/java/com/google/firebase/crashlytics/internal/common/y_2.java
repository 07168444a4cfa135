/*
 * Package-private contract exposing a non-null string, a nullable input stream and a nullable
 * nested value.
 */
package com.google.firebase.crashlytics.internal.common;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.InputStream;

interface y_2 {

    @NonNull
    String a();

    @Nullable
    InputStream b();

    @Nullable
    i1.a0_2.d_2.b c();
}
