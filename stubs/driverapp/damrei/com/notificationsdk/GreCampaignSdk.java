// Stand-in for the campaign SDK (not served, needs its own servers): only what the app calls.
package driverapp.damrei.com.notificationsdk;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class GreCampaignSdk {
    /** The data key that marks a payload as the campaign SDK's own. */
    public static final String CAMPAIGN_MARKER = "gre_campaign_id";

    private static String fcmToken;

    public static void addFcmToken(Context context, String token) {
        fcmToken = token;
    }

    public static String getFcmToken() {
        return fcmToken;
    }

    /**
     * Claims a payload that carries the campaign marker in its data; any other payload is left to
     * the app.
     */
    public static boolean handleNotification(Context context, Map<String, String> data) {
        if (data == null || !data.containsKey(CAMPAIGN_MARKER)) {
            return false;
        }
        Log.i("GreCampaignSdk", "campaign payload " + data.get(CAMPAIGN_MARKER));
        return true;
    }
}
