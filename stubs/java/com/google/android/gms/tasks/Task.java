// Stand-in for Google Play services' Task (com.google.android.gms.tasks), with the shrunk member
// names the game calls: g = addOnSuccessListener, e = addOnFailureListener, r = isSuccessful,
// n = getResult. Listeners added to a finished task run at once; the others run when it finishes.
package com.google.android.gms.tasks;

import java.util.ArrayList;
import java.util.List;

public class Task<TResult> {
    private boolean mComplete;
    private TResult mResult;
    private Exception mException;
    private final List<OnSuccessListener<? super TResult>> mSuccessListeners = new ArrayList<>();
    private final List<OnFailureListener> mFailureListeners = new ArrayList<>();

    public static <T> Task<T> forResult(T result) {
        Task<T> task = new Task<>();
        task.setResult(result);
        return task;
    }

    public static <T> Task<T> forException(Exception exception) {
        Task<T> task = new Task<>();
        task.setException(exception);
        return task;
    }

    /** isSuccessful */
    public synchronized boolean r() {
        return mComplete && mException == null;
    }

    /** getResult: throws when the task has not succeeded. */
    public synchronized TResult n() {
        if (!mComplete) {
            throw new IllegalStateException("Task is not yet complete");
        }
        if (mException != null) {
            throw new RuntimeException(mException);
        }
        return mResult;
    }

    /** addOnSuccessListener */
    public Task<TResult> g(OnSuccessListener<? super TResult> listener) {
        synchronized (this) {
            if (!mComplete) {
                mSuccessListeners.add(listener);
                return this;
            }
        }
        if (r()) {
            listener.onSuccess(mResult);
        }
        return this;
    }

    /** addOnFailureListener */
    public Task<TResult> e(OnFailureListener listener) {
        synchronized (this) {
            if (!mComplete) {
                mFailureListeners.add(listener);
                return this;
            }
        }
        if (mException != null) {
            listener.onFailure(mException);
        }
        return this;
    }

    public void setResult(TResult result) {
        synchronized (this) {
            if (mComplete) {
                throw new IllegalStateException("Task is already complete");
            }
            mComplete = true;
            mResult = result;
        }
        for (OnSuccessListener<? super TResult> listener : mSuccessListeners) {
            listener.onSuccess(result);
        }
        mSuccessListeners.clear();
        mFailureListeners.clear();
    }

    public void setException(Exception exception) {
        synchronized (this) {
            if (mComplete) {
                throw new IllegalStateException("Task is already complete");
            }
            mComplete = true;
            mException = exception;
        }
        for (OnFailureListener listener : mFailureListeners) {
            listener.onFailure(exception);
        }
        mSuccessListeners.clear();
        mFailureListeners.clear();
    }
}
