/*
 * Reads and writes the registration's token and its state in LocalStore under "$token" and
 * "$token_state". It also reads the sender id from the manifest meta-data and the instance id from
 * InstanceID. Each getInstance call makes a new object that holds only the context, so every
 * instance reads and writes the same LocalStore keys.
 */
package co.ronash.pushe;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import co.ronash.pushe.notification.PusheException;
import co.ronash.pushe.storage.LocalStore;

import com.google.android.gms.iid.InstanceID;

/**
 * The registration's state: 0 no GCM token, 1 GCM token received, 2 registered with the server.
 * The sender id is the app's meta-data co.ronash.pushe.sender_id.
 */
public final class RegistrationStore {
    private static final String SENDER_ID_KEY = "co.ronash.pushe.sender_id";
    private final Context context;

    private RegistrationStore(Context context) {
        this.context = context;
    }

    public static RegistrationStore getInstance(Context context) {
        return new RegistrationStore(context);
    }

    /**
     * Defaults to 0 when nothing is stored yet, so a fresh install counts as having no token.
     */
    public int getTokenState() {
        return LocalStore.get(context).getInt("$token_state", 0);
    }

    public void setTokenState(int state) {
        LocalStore.get(context).putInt("$token_state", state);
    }

    public String getToken() {
        return LocalStore.get(context).getString("$token", null);
    }

    public void setToken(String token) {
        LocalStore.get(context).putString("$token", token);
    }

    public String getSenderId() throws PusheException {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            String senderId = info.metaData == null ? null : info.metaData.getString(SENDER_ID_KEY);
            // A missing key and an empty string are both refused, so a manifest without a sender
            // id fails here with a message that names the key.
            if (senderId == null || senderId.isEmpty()) {
                throw new PusheException("No sender id: add meta-data " + SENDER_ID_KEY + " to the manifest");
            }
            return senderId;
        } catch (PackageManager.NameNotFoundException e) {
            throw new PusheException(e.getMessage());
        }
    }

    public String getInstanceId() {
        return InstanceID.getInstance(context).getId();
    }
}
