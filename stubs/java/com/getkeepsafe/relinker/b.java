// Stand-in for ReLinker (com.getkeepsafe.relinker) under the shrunk names the game calls:
// b.a(context, library, listener) = ReLinker.loadLibrary, b.c_2 = ReLinker.LoadListener.
// It loads the library with System.loadLibrary and reports the outcome to the listener.
package com.getkeepsafe.relinker;

import android.content.Context;

public class b {
    public interface c_2 {
        void success();

        void failure(Throwable t);
    }

    public static void a(Context context, String library, c_2 listener) {
        try {
            System.loadLibrary(library);
        } catch (Throwable t) {
            listener.failure(t);
            return;
        }
        listener.success();
    }
}
