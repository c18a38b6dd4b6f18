// Stand-in for Firebase Cloud Messaging's client, which needs Google Play services and Google's
// servers. Only the members the app calls: a subscription is checked against FCM's rule for topic
// names and returned as a finished Task, successful or failed.
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseMessaging {
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public Task<Void> subscribeToTopic(String topic) {
        if (topic != null && topic.matches("[a-zA-Z0-9-_.~%]{1,900}")) {
            // Returns an already finished Task at once, whereas the real client completes it only
            // after contacting FCM's servers.
            return Tasks.forResult(null);
        }
        return Tasks.forException(new IllegalArgumentException("Invalid topic name: " + topic));
    }
}
