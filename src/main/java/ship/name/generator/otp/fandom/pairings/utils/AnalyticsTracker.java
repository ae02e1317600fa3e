/*
 * Sends each app event to both Firebase Analytics and Flurry through one lazily created singleton.
 * init must be called first: it keeps the context used to resolve event names from string
 * resources, obtains the Firebase instance, and starts Flurry with the app id resource. Optional
 * string parameters are copied into a Bundle for Firebase and passed to Flurry as the original
 * map.
 */
package ship.name.generator.otp.fandom.pairings.utils;

import android.content.Context;
import android.os.Bundle;

import com.flurry.android.FlurryAgent;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Map;

import ship.name.generator.otp.fandom.pairings.R;

public class AnalyticsTracker {
    private Context context;
    private FirebaseAnalytics firebase;
    private static volatile AnalyticsTracker instance;

    private AnalyticsTracker() {

    }

    public static AnalyticsTracker getInstance() {
        if (instance == null) {
            synchronized (AnalyticsTracker.class) {
                if (instance == null) {
                    instance = new AnalyticsTracker();
                }
            }
        }
        return instance;
    }

    public void init(Context context) {
        this.context = context;
        firebase = FirebaseAnalytics.getInstance(context);

        new FlurryAgent.Builder()
                .withLogEnabled(true)
                .build(context, context.getResources().getString(R.string.flurry_app_id));
    }

    /**
     * eventNameId is a string resource id, not the event text.
     */
    public void logEvent(int eventNameId) {
        logEventWithParams(eventNameId, null);
    }

    public void logEventWithParams(int eventNameId, Map<String, String> params) {
        String eventName = context.getString(eventNameId);

        Bundle bundle = new Bundle();

        // A null or empty map gives Firebase an empty Bundle, while Flurry receives the map
        // unchanged, including null.
        if (params != null && !params.isEmpty()) {
            for (Map.Entry<String, String> param: params.entrySet()) {
                bundle.putString(param.getKey(), param.getValue());
            }
        }

        firebase.logEvent(eventName, bundle);
        FlurryAgent.logEvent(eventName, params);
    }
}
