package com.google.firebase.perf.network;

/**
 * Stand-in for firebase-perf's URLConnection wrapper (firebase-perf is not served by Maven
 * Central): no measuring, the connection is handed back as it is.
 */
public class FirebasePerfUrlConnection {

    public static Object instrument(Object connection) {
        return connection;
    }
}
