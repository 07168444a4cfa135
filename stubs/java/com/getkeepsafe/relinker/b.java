// Stand-in for ReLinker (com.getkeepsafe.relinker) under the shrunk names the game calls:
// b.a(context, library, listener) = ReLinker.loadLibrary, b.c_2 = ReLinker.LoadListener.
// As ReLinker does with a listener, it loads on a new thread ("ReLinker") with System.loadLibrary
// and reports the outcome to the listener on that thread.
package com.getkeepsafe.relinker;

import android.content.Context;

public class b {
    public interface c_2 {
        void success();

        void failure(Throwable t);
    }

    public static void a(Context context, final String library, final c_2 listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    System.loadLibrary(library);
                } catch (Throwable t) {
                    listener.failure(t);
                    return;
                }
                listener.success();
            }
        }, "ReLinker").start();
    }
}
