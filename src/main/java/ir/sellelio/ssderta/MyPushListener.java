/*
 * Receives push messages through the Pushe listener service and acts on the message's "type"
 * field. "telegram" and "link" open the "link" value with a VIEW intent, and "bazar" opens a
 * details page for "packagename". Any other type does nothing. A missing key makes getString
 * throw, and the catch at the end logs it, so nothing is opened.
 */
package ir.sellelio.ssderta;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;

import co.ronash.pushe.PusheListenerService;

import org.json.JSONException;
import org.json.JSONObject;

public class MyPushListener extends PusheListenerService {
    public MyPushListener() {
    }

    @Override
    public void onMessageReceived(JSONObject message, final JSONObject content) {
        // An empty message object has no type to act on, so it is ignored.
        if (message.length()==0){
            return;
        }
        Log.d("Pushe", "Jsoni Ke Ferestadi Khalie");

        try {
            String type=message.getString("type");
            if (type.equals("telegram")){


                    final String link=message.getString("link");

                    // The telegram link is started from a Runnable posted to a handler on the main
                    // looper, so that startActivity runs on the main thread.
                    Handler mainHandler = new Handler(getMainLooper());
                    Runnable myRunnable = new Runnable() {
                        @Override
                        public void run() {
                            // FLAG_ACTIVITY_NEW_TASK is needed because a service context has no
                            // task to start the activity in.
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);

                        }
                    };
                    mainHandler.post(myRunnable);



            }

            else if (type.equals("bazar")){
                String packageName=message.getString("packagename");


                Intent i= new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse("bazaar://details?id=" +packageName));
                i.setPackage("com.farsitel.bazaar");
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);

            }
            else if (type.equals("link")){
                String link=message.getString("link");

                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(browserIntent);
            }

        } catch (JSONException e) {
            Log.e("", "Exception in parsing json", e);
        }
    }

}
