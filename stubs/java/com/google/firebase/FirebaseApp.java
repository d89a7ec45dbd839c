// Stand-in for the Firebase app (com.google.firebase.FirebaseApp), which can't be had: the start-up
// initializes it once; nothing is read back.
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {

    private static FirebaseApp instance;

    public static synchronized FirebaseApp initializeApp(Context context) {
        if (instance == null) instance = new FirebaseApp();
        return instance;
    }
}
