// Stand-in for Firebase's FirebaseMessaging: keeps the set of topics this install subscribed to.
// Not the real library. isSubscribed(topic) is the stand-in's own, for the host and tests.
package com.google.firebase.messaging;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Pattern;

public class FirebaseMessaging {
    private static final String TOPIC_PREFIX = "/topics/";
    private static final Pattern TOPIC_NAME = Pattern.compile("[a-zA-Z0-9-_.~%]{1,900}");
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    private final Set<String> topics = Collections.synchronizedSet(new HashSet<String>());

    private FirebaseMessaging() {
    }

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public void subscribeToTopic(String topic) {
        topics.add(topicName(topic));
    }

    /** Whether subscribeToTopic was called with this topic (not part of the real library). */
    public boolean isSubscribed(String topic) {
        return topic != null && topics.contains(withoutPrefix(topic));
    }

    private static String topicName(String topic) {
        if (topic == null) {
            throw new IllegalArgumentException("Topic must not be null");
        }
        String name = withoutPrefix(topic);
        if (!TOPIC_NAME.matcher(name).matches()) {
            throw new IllegalArgumentException("Invalid topic name: " + topic);
        }
        return name;
    }

    private static String withoutPrefix(String topic) {
        return topic.startsWith(TOPIC_PREFIX) ? topic.substring(TOPIC_PREFIX.length()) : topic;
    }
}
