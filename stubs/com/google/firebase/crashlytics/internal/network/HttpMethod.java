// Stand-in for Crashlytics' HTTP method enum (com.google.firebase:firebase-crashlytics), because the
// real SDK is not used here (see FirebaseCrashlytics); the access HTTP requests name their method with it.
package com.google.firebase.crashlytics.internal.network;

public enum HttpMethod {
    GET, POST, PUT, DELETE
}
