/*
 * Subscribes or unsubscribes the stored GCM token to each topic through GcmPubSub, one topic at a
 * time, and returns the topics whose call threw IOException. joinTopics turns a list of topics
 * into one string of names separated by semicolons.
 */
package co.ronash.pushe.core.manager;

import android.content.Context;

import co.ronash.pushe.RegistrationStore;
import co.ronash.pushe.log.Logger;
import co.ronash.pushe.topic.Topic;

import com.google.android.gms.gcm.GcmPubSub;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Subscribes this device's GCM token to topics ("/topics/" + name) or unsubscribes it.
 */
public class TopicManager {
    private final Context context;

    public TopicManager(Context context) {
        this.context = context;
    }

    /**
     * "unsubscribe" unsubscribes, any other action subscribes. Returns the topics that failed (all
     * of them while there is no token yet).
     */
    public List<Topic> updateSubscriptions(String action, List<Topic> topics) {
        String token = RegistrationStore.getInstance(context).getToken();
        GcmPubSub pubSub = GcmPubSub.getInstance(context);
        List<Topic> failed = new ArrayList<>();
        // A failure on one topic is logged and recorded, and the loop goes on with the rest; an
        // empty list gives an empty result.
        for (Topic topic : topics) {
            try {
                if ("unsubscribe".equals(action)) {
                    pubSub.unsubscribe(token, "/topics/" + topic.getName());
                } else {
                    pubSub.subscribe(token, "/topics/" + topic.getName(), null);
                }
            } catch (IOException e) {
                Logger.warn("Updating topic " + topic.getName() + " failed - " + e.getMessage());
                failed.add(topic);
            }
        }
        return failed;
    }

    public static String joinTopics(List<Topic> topics) {
        StringBuilder joined = new StringBuilder();
        for (Topic topic : topics) {
            // The separator goes before every name but the first, so topics "a", "b", "c" become
            // "a;b;c" and an empty list becomes "".
            if (joined.length() > 0) {
                joined.append(';');
            }
            joined.append(topic.getName());
        }
        return joined.toString();
    }
}
