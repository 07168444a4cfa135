// Stand-in for Firebase Remote Config's FirebaseRemoteConfigValue: one parameter value.
package com.google.firebase.remoteconfig;

public interface FirebaseRemoteConfigValue {
    String asString();
}
