package co.ronash.pushe;

import android.app.IntentService;
import android.content.Intent;

import co.ronash.pushe.log.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app extends this to receive custom-JSON messages (declare it with an intent filter for
 * co.ronash.pushe.RECEIVE). onMessageReceived runs on a worker thread.
 */
public abstract class PusheListenerService extends IntentService {
    public static final String ACTION_RECEIVE = "co.ronash.pushe.RECEIVE";
    public static final String EXTRA_MESSAGE = "json";
    public static final String EXTRA_CONTENT = "content";

    public PusheListenerService() {
        super("PusheListenerService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            onMessageReceived(new JSONObject(intent.getStringExtra(EXTRA_MESSAGE)),
                    new JSONObject(intent.getStringExtra(EXTRA_CONTENT)));
        } catch (JSONException e) {
            Logger.error("Invalid custom message: " + e.getMessage());
        }
    }

    /**
     * @param message the message's custom JSON ({} when it has none)
     * @param content the whole message payload
     */
    public abstract void onMessageReceived(JSONObject message, JSONObject content);
}
