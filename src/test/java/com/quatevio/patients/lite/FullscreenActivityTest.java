/*
 * Robolectric tests for the launcher activity, each started fresh through Launch.launch the way
 * the home screen starts it and then driven through the shadows of its WebView. They cover the
 * first page load, how the WebViewClient routes tel: links and other URLs, the file-chooser flow
 * from the permission request to the Uri array handed back, and back-key handling.
 */
package com.quatevio.patients.lite;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FullscreenActivityTest {

  private FullscreenActivity activity;
  private WebView webView;
  /**
   * Collects every Uri[] the page's file-chooser callback receives, in arrival order, so the
   * upload test can read results 0, 1 and 2 by index; a null entry means the page got nothing.
   */
  private final List<Uri[]> received = new ArrayList<>();

  @Before
  public void startFromTheLauncher() throws Exception {
    activity = (FullscreenActivity) Launch.launch();
    webView = activity.findViewById(R.id.webview);
  }

  @Test
  public void startLoadsTheSiteWithTheSourceTag() {
    // The expected URL is the site root with the utm_source query value read from the utm_soure
    // string resource.
    assertEquals("https://m.quatevio.in?utm_source=" + activity.getString(R.string.utm_soure),
        shadowOf(webView).getLastLoadedUrl());
  }

  @Test
  public void telLinkGoesToTheDialerOtherLinksLoadInPlace() {
    WebViewClient client = shadowOf(webView).getWebViewClient();
    assertTrue(client.shouldOverrideUrlLoading(webView, "tel:+911234567890"));
    Intent dial = shadowOf(activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_DIAL, dial.getAction());
    assertEquals("tel:+911234567890", dial.getDataString());
    // Dialing the tel: link also makes the WebView reload once, which is checked here.
    assertEquals(1, shadowOf(webView).getReloadInvocations());

    // A non-tel URL also returns true, but it loads in the same WebView and starts no activity,
    // which the null check below confirms.
    assertTrue(client.shouldOverrideUrlLoading(webView, "https://m.quatevio.in/doctors"));
    assertEquals("https://m.quatevio.in/doctors", shadowOf(webView).getLastLoadedUrl());
    assertNull(shadowOf(activity).getNextStartedActivity());
  }

  @Test
  public void uploadAsksForStorageAndCameraFirst() {
    // Without the two permissions granted, the callback is not taken: false is returned and both
    // permissions are requested together, in this order.
    assertFalse(chooserClient().onShowFileChooser(webView, received::add, null));
    assertArrayEquals(new String[] {WRITE_EXTERNAL_STORAGE, CAMERA},
        shadowOf(activity).getLastRequestedPermission().requestedPermissions);
  }

  @Test
  public void uploadHandsThePageThePickedImageTheCameraPhotoOrNothing() {
    shadowOf(activity.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE, CAMERA);
    ResolveInfo camera = new ResolveInfo();
    camera.activityInfo = new ActivityInfo();
    camera.activityInfo.packageName = "com.example.camera";
    camera.activityInfo.name = "com.example.camera.Capture";
    // Registers a camera app, so the image-capture intent resolves and can be placed in the
    // chooser's initial intents.
    shadowOf(activity.getPackageManager())
        .addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);

    Intent chooser = openChooser();
    assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
    Intent pick = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(Intent.ACTION_PICK, pick.getAction());
    assertEquals("image/*", pick.getType());
    Intent capture = (Intent) chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)[0];
    assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
    Uri photo = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
    // A result with no data intent means the camera was used, so the page must get the file: URI
    // of the EXTRA_OUTPUT path.
    shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, null);
    assertEquals("file:" + photo.getPath(), received.get(0)[0].toString());

    String picked = "content://media/external/images/media/7";
    // A result that carries data means a gallery pick, and that content URI is passed through
    // unchanged as the second result.
    shadowOf(activity).receiveResult(openChooser(), Activity.RESULT_OK, new Intent().setData(Uri.parse(picked)));
    assertEquals(picked, received.get(1)[0].toString());

    shadowOf(activity).receiveResult(openChooser(), Activity.RESULT_CANCELED, null);
    // A cancelled chooser still answers the callback, but with null instead of an array.
    assertNull(received.get(2));
  }

  @Test
  public void backGoesBackInTheWebViewElseLeaves() {
    shadowOf(webView).setCanGoBack(true);
    activity.onBackPressed();
    assertEquals(1, shadowOf(webView).getGoBackInvocations());
    assertFalse(activity.isFinishing());

    shadowOf(webView).setCanGoBack(false);
    activity.onBackPressed();
    assertTrue(activity.isFinishing());
  }

  private WebChromeClient chooserClient() {
    return shadowOf(webView).getWebChromeClient();
  }

  private Intent openChooser() {
    // The chooser is valid only once the permissions are granted; each call takes the next
    // activity started for result.
    assertTrue(chooserClient().onShowFileChooser(webView, received::add, null));
    return shadowOf(activity).getNextStartedActivityForResult().intent;
  }
}
