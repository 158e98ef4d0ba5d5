/*
 * Receives the install referrer broadcast, splits its query-string extra into decoded key/value
 * pairs, and logs the UTM fields found there as one "campaign_details" analytics event under
 * shorter names.
 */
package com.quatevio.patients.lite.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.net.URLDecoder;
import java.util.HashMap;

public class InstallReferrerTracker extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        HashMap<String, String> map = new HashMap<>();
        try {
            if (intent.hasExtra("referrer")) {
                String referrer = intent.getStringExtra("referrer");
                String[] params = referrer
                        .split("&");
                // A parameter with no '=' is stored with an empty value, and a repeated key keeps
                // its last value; for example, "utm_source=a%20b&utm_medium" becomes utm_source="a
                // b", utm_medium="".
                for (String param : params) {
                    String[] items = param
                            .split("=");
                    map.put(
                            URLDecoder.
                                    decode(items[0], "UTF-8"), items.length > 1 ? URLDecoder.decode(items[1], "UTF-8") : "");
                }
                Bundle bundle = new Bundle();
                // Any UTM key that is missing is left out of the bundle rather than sent as empty.
                if(map.containsKey("utm_source")) bundle.putString("source", map.get("utm_source"));
                if(map.containsKey("utm_medium")) bundle.putString("medium", map.get("utm_medium"));
                if(map.containsKey("utm_campaign")) bundle.putString("campaign", map.get("utm_campaign"));
                if(map.containsKey("utm_term")) bundle.putString("term", map.get("utm_term"));
                if(map.containsKey("utm_content")) bundle.putString("content", map.get("utm_content"));
                mFirebaseAnalytics.logEvent("campaign_details", bundle);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
