package com.quatevio.patients.lite;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.util.Log;
import android.webkit.WebView;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/*
 * The host's part, as the phone does it, under Robolectric: with -Dreferrer it first installs
 * the app as the store does (install-time permissions, then the INSTALL_REFERRER broadcast to
 * the package) and prints Firebase Analytics' log line for the event; then it starts the
 * launcher activity as the home screen does and prints the URL its WebView loads.
 * Run: mvn -q test -Dtest=Launch [-Dreferrer="utm_source=google&utm_medium=cpc"]
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

  public static final String EVENT = "Logging event (FE): campaign_details";

  @Test
  public void start() throws Exception {
    String referrer = System.getProperty("referrer");
    if (referrer != null) {
      System.out.println(install(referrer));
    }
    Activity activity = launch();
    System.out.println(shadowOf((WebView) activity.findViewById(R.id.webview)).getLastLoadedUrl());
  }

  /** Starts the activity that the package's launcher intent names, as the home screen does. */
  public static Activity launch() throws ClassNotFoundException {
    Application app = RuntimeEnvironment.getApplication();
    Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    return Robolectric.buildActivity(
        Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher)
        .setup().get();
  }

  /** Sends the store's referrer broadcast to the package, with the install-time permissions granted. */
  public static void send(String referrer) {
    Application app = RuntimeEnvironment.getApplication();
    shadowOf(app).grantPermissions(Manifest.permission.INTERNET,
        Manifest.permission.ACCESS_NETWORK_STATE);
    ShadowLog.setLoggable("FA", Log.DEBUG);
    app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER")
        .setPackage(app.getPackageName()).putExtra("referrer", referrer));
  }

  /** Sends the broadcast; returns FA's line for the next campaign event, or null after 20 s. */
  public static String install(String referrer) throws InterruptedException {
    int before = events().size();
    send(referrer);
    for (int i = 0; i < 200; i++) {
      shadowOf(Looper.getMainLooper()).idle();
      List<String> events = events();
      if (events.size() > before) {
        return events.get(before);
      }
      Thread.sleep(100);
    }
    return null;
  }

  /** FA's log lines for the campaign events so far. */
  public static List<String> events() {
    return ShadowLog.getLogsForTag("FA").stream().map(item -> item.msg)
        .filter(msg -> msg.startsWith(EVENT)).collect(Collectors.toList());
  }
}
