// Stand-in for Firebase Crashlytics (Google Maven only, not served here): log lines go to logcat, nothing is sent.
package com.google.firebase.crashlytics;

import android.util.Log;

public class FirebaseCrashlytics {
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    public static FirebaseCrashlytics getInstance() {
        // Works without an initialized FirebaseApp here, whereas Firebase's getInstance throws
        // then.
        return INSTANCE;
    }

    public void log(String message) {
        Log.d("FirebaseCrashlytics", message);
    }
}
