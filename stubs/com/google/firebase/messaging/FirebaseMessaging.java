// Stand-in for Firebase's FirebaseMessaging: keeps the set of topics this install subscribed to.
// Not the real library. isSubscribed(topic) is the stand-in's own, for the host and tests.
package com.google.firebase.messaging;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class FirebaseMessaging {
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    private final Set<String> topics = Collections.synchronizedSet(new HashSet<String>());

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public void subscribeToTopic(String topic) {
        topics.add(topic);
    }

    /** Whether subscribeToTopic was called with this topic (not part of the real library). */
    public boolean isSubscribed(String topic) {
        return topics.contains(topic);
    }
}
