/*
 * Subscribes to or unsubscribes from a semicolon-separated list of topics through TopicManager,
 * taking the action from task_action and defaulting to subscribe. Topics the manager reports as
 * failed are written back into the same pack's topics field before RESCHEDULE, so a retry that
 * reuses the pack handles only those topics.
 */
package co.ronash.pushe.task.builtin;

import android.content.Context;

import co.ronash.pushe.core.manager.TopicManager;
import co.ronash.pushe.topic.Topic;
import co.ronash.pushe.log.Logger;
import co.ronash.pushe.notification.Pack;
import co.ronash.pushe.task.Task;
import co.ronash.pushe.task.TaskResult;

import java.util.ArrayList;
import java.util.List;

public class SubscribeTask implements Task {

    @Override
    public final TaskResult run(Context context, Pack pack) {
        if (pack == null) {
            Logger.error("Null task passed to SubscribeTask, task execution aborted.");
            return TaskResult.FAIL;
        }
        String action;

        try {
            action = pack.getStringOr("task_action", "subscribe");
        } catch (NumberFormatException e) {
            Logger.warn("No action defined for SubscribeTask");
            action = "subscribe";
        }

        TopicManager manager = new TopicManager(context);
        String topicList = pack.getStringOr("topics", null);
        if (topicList == null) {
            Logger.error("No topic list given for SubscribeTask, aborting task");
            return TaskResult.FAIL;
        }

        List<Topic> topics = new ArrayList<>();
        // split drops trailing empty strings, so a list ending in ; adds no empty topic, but a
        // doubled or leading ; does, e.g. "a;;b" gives three topics.
        for (String s : topicList.split(";")) {
            topics.add(new Topic(s));
        }

        // The returned list holds the topics that failed; an empty list means the run succeeds.
        List<Topic> failedTopics = manager.updateSubscriptions(action, topics);

        if (failedTopics.size() == 0) {
            return TaskResult.SUCCESS;
        } else {
            String topicss = TopicManager.joinTopics(failedTopics);
            pack.putString("topics", topicss);
            return TaskResult.RESCHEDULE;
        }
    }
}
