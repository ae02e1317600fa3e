/*
 * Builds banner ad requests from one lazily created singleton. init stores a context, registers a
 * receiver for connectivity broadcasts, and sets the personalization flag from the user's consent
 * status. loadAd builds a fresh request on each call and hands it to the given AdView. When
 * personalized ads are off, the request carries an extras bundle for the AdMob adapter with "npa"
 * set to "1". init should run before loadAd so that the consent setting is applied.
 */
package ship.name.generator.otp.fandom.pairings.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;

import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class AdManager {
    private Context context;
    private static volatile AdManager instance;
    private boolean personalizedAds = false;

    static {
        // The formatted key is not kept.
        String.format("s.%s", AdManager.class.getCanonicalName(), "ad_count");
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

        }
    };

    protected AdManager() {
    }

    private AdRequest buildRequest() {
        AdRequest.Builder builder = new AdRequest.Builder();
        // personalizedAds starts false, so any request built before init or before consent is read
        // is non-personalized.
        if (!personalizedAds) {
            Bundle extra = new Bundle();
            extra.putString("npa", "1");
            builder.addNetworkExtrasBundle(AdMobAdapter.class, extra);
        }
        return builder.build();
    }

    public static AdManager getInstance() {
        if (instance == null) {
            synchronized (AdManager.class) {
                if (instance == null) {
                    instance = new AdManager();
                }
            }
        }
        return instance;
    }

    private void buildRequestSafely() {
        try {
            buildRequest();
        } catch (Exception exception) {

        }
    }

    public void init(Context context) {
        this.context = context;
        buildRequestSafely();
        this.context.getSharedPreferences(context.getApplicationContext().getPackageName(), Context.MODE_PRIVATE);
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);

        this.context.registerReceiver(receiver, filter);

        // Only an explicit PERSONALIZED consent status turns personalized requests on; every other
        // status leaves them off.
        setPersonalizedAds(ConsentInformation.getInstance(this.context).getConsentStatus() == ConsentStatus.PERSONALIZED);
    }

    public void loadAd(AdView adView) {
        adView.loadAd(buildRequest());
    }

    public void setListener(AdManagerListener listener) {
    }

    public void setPersonalizedAds(boolean personalizedAds) {
        this.personalizedAds = personalizedAds;
    }
}
