// Stand-in for Firebase's FirebaseApp (no registry serves Firebase here): the default app, with
// nothing to configure.
package com.google.firebase;

public class FirebaseApp {

    private static final FirebaseApp DEFAULT = new FirebaseApp();

    /**
     * Never throws here; Firebase throws IllegalStateException while the default app is
     * uninitialized.
     */
    public static FirebaseApp getInstance() {
        return DEFAULT;
    }
}
