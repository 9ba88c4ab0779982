// Stand-in for Google Play services Tasks (com.google.android.gms:play-services-tasks, not served here):
// only tasks already completed with a result.
package com.google.android.gms.tasks;

import android.os.Handler;
import android.os.Looper;

/**
 * Builds tasks already finished successfully with the given result; each added listener is posted
 * to the main looper, not run inline.
 */
public final class Tasks {
    private Tasks() {
    }

    public static <TResult> Task<TResult> forResult(TResult result) {
        return new Task<TResult>() {
            @Override
            public boolean isComplete() {
                return true;
            }

            @Override
            public boolean isSuccessful() {
                return true;
            }

            @Override
            public TResult getResult() {
                return result;
            }

            @Override
            public Exception getException() {
                return null;
            }

            @Override
            public Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener) {
                new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(this));
                return this;
            }
        };
    }
}
