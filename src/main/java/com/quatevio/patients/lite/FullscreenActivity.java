/*
 * Shows a full-screen WebView that loads a mobile site, tags the URL with a utm_source from
 * resources, and connects page features to Android. When a page asks to upload a file,
 * FileChooserWebChromeClient checks storage permission, prepares a file for a camera photo and
 * opens a chooser. The result comes back through onActivityResult, which passes the chosen URIs to
 * the stored WebView callback and then clears it. TelLinkWebViewClient sends tel: links to the
 * dialer, the back button walks WebView history before leaving, and initWebView and onBackPressed
 * look up views through a small id cache.
 */
package com.quatevio.patients.lite;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public final class FullscreenActivity extends AppCompatActivity {

  /**
   * Request code for the chooser started in launchImageChooser; onActivityResult compares against
   * it before using filePathCallback.
   */
  private final int fileChooserRequestCode = 1;

  private final int legacyFileChooserRequestCode = 1;

  private final String tag;

  /**
   * Passed to requestPermissions and matched again in onRequestPermissionsResult.
   */
  private final int permissionRequestCode = 3;

  private Uri cameraUri;
  /**
   * A "file:"-prefixed path of the latest camera target file, used as the result when the chooser
   * returns no data URI.
   */
  private String mCameraPhotoPath;

  /**
   * The WebView callback waiting for a chooser result; it is set in onShowFileChooser and reset to
   * null once answered.
   */
  private ValueCallback<Uri[]> filePathCallback;
  private ValueCallback<Uri> fileUploadCallback;
  private HashMap viewCache;

  /**
   * Builds a name like "JPEG_<yyyyMMdd_HHmmss>_" in the public Pictures directory; createTempFile
   * appends a unique suffix and ".jpg", so two calls within the same second still give different
   * files.
   */
  private final File createImageFile() throws IOException {
    // Create an image file name
    String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
    String file_name = "JPEG_" + timeStamp + "_";
    File storage_dir =
        Environment.getExternalStoragePublicDirectory(
            Environment.DIRECTORY_PICTURES);
    return File.createTempFile(file_name, ".jpg", storage_dir);
  }

  public final class FileChooserWebChromeClient extends WebChromeClient {
    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
        WebChromeClient.FileChooserParams fileChooserParams) {

      // Without storage permission, this asks for both storage and camera, then returns false, so
      // this upload request ends here and the page must ask again after the grant.
      if (ContextCompat.checkSelfPermission(FullscreenActivity.this , Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
      {
        ActivityCompat.shouldShowRequestPermissionRationale(FullscreenActivity.this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActivityCompat.requestPermissions(FullscreenActivity.this, new String[]
                {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, FullscreenActivity.this.permissionRequestCode);
        return false;
      }
      else {
        // Answers any earlier pending callback with null before replacing it, so that request is
        // closed as cancelled instead of being left waiting.
        if (FullscreenActivity.this.filePathCallback != null) {
          FullscreenActivity.this.filePathCallback.onReceiveValue(null);
        }

        FullscreenActivity.this.filePathCallback = filePathCallback;

        Intent intentCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (intentCamera.resolveActivity(getPackageManager()) != null) {

          // Create the File where the photo should go
          File photoFile = null;

          try {
            photoFile = createImageFile();
          } catch (IOException ex) {
            ex.printStackTrace();

          }

          // If the temp file could not be created, the camera option is dropped and the chooser
          // offers only the gallery pick.
          if (photoFile != null) {
            mCameraPhotoPath = "file:" + photoFile.getAbsolutePath();
            intentCamera.putExtra("PhotoPath", mCameraPhotoPath);
            intentCamera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
          } else {
            intentCamera = null;
          }
        }
        launchImageChooser(intentCamera);
      }
      return true;
    }

    /**
     * Makes an image ACTION_PICK the main chooser entry and adds the camera intent, when present,
     * as an extra initial choice; the result is delivered to onActivityResult.
     */
    private void launchImageChooser(Intent intentCamera)
    {
      Intent intentPickFile;
      Intent[] intentArray;
      intentPickFile = new Intent(Intent.ACTION_PICK,
              null);
      intentPickFile.setType("image/*");
      if(intentCamera!=null)
        intentArray = new Intent[]{
              intentCamera};
      else
        intentArray = null;
      Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
      chooserIntent.putExtra(Intent.EXTRA_TITLE, "Image Chooser");
      chooserIntent.putExtra(Intent.EXTRA_INTENT, intentPickFile);
      chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentArray);
      FullscreenActivity.this.startActivityForResult(chooserIntent, fileChooserRequestCode);
    }

  }

  private final class TelLinkWebViewClient extends WebViewClient {
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
      // A tel: URL opens the dialer instead of navigating; every other URL is loaded in the same
      // WebView, so both branches report the load as handled.
      if( url.startsWith("tel:")){
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
        startActivity(intent);
        view.reload();
        return true;
      }
      else{
        view.loadUrl(url);
        return true;
      }
    }
  }

  /*
  * WebView initializer
  * Also sets listeners
  * */
  private final void initWebView() {
    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    // Remote debugging of page content is enabled only when the app is built as debuggable.
    WebView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
    WebView webview = (WebView) findViewCached(R.id.webview);
    WebSettings webViewSettings = webview.getSettings();
    webViewSettings.setJavaScriptEnabled(true);
    webViewSettings.setUseWideViewPort(true);
    // Cached content is used even when stale, and the network is used only when nothing is cached.
    webViewSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
    webViewSettings.setPluginState(WebSettings.PluginState.ON);
    webViewSettings.setAllowFileAccess(true);
    webViewSettings.setDomStorageEnabled(true);
    Uri.Builder builder = new Uri.Builder();
    String utm_source = getString(R.string.utm_soure);
    Log.v("SOURCE", utm_source);
    builder.scheme("https").authority("m.quatevio.in").appendQueryParameter("utm_source", utm_source);
    String url = builder.build().toString();
    webview.loadUrl(url);
    webview.setWebViewClient(new TelLinkWebViewClient());
    webview.setWebChromeClient(new FileChooserWebChromeClient());
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_fullscreen);
    this.initWebView();
  }

  @Override
  public void onBackPressed() {
    WebView webview = (WebView) findViewCached(R.id.webview);
    if (webview.canGoBack()) {
      webview.goBack();
    } else {
      super.onBackPressed();
    }

  }

  public FullscreenActivity() {
    this.tag = FullscreenActivity.class.getSimpleName();
  }

  /**
   * Keeps each looked-up view per id in a lazily created map; an id that finds no view stores
   * null, so it is looked up again on each call.
   */
  public View findViewCached(int i) {
    if (this.viewCache == null) {
      this.viewCache = new HashMap();
    }

    View view = (View) this.viewCache.get(i);
    if (view == null) {
      view = this.findViewById(i);
      this.viewCache.put(i, view);
    }
    return view;
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // Only the first result, storage, is checked; a denial is logged and the chooser is not
    // reopened.
    if(requestCode == this.permissionRequestCode) {
      if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
        Log.i(this.tag, "Permission denied");
      }
    }

  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
    super.onActivityResult(requestCode, resultCode, intent);
    if(Build.VERSION.SDK_INT >= 21) {
      // On API 21 and above a gallery pick returns a data URI, which is used first; a camera
      // capture written to EXTRA_OUTPUT usually returns no data, so the saved camera path is used
      // instead. Cancelling gives null, but the callback is still answered and cleared so the next
      // upload can open a chooser.
      if (requestCode == this.fileChooserRequestCode && this.filePathCallback != null) {
          Uri[] results = null;
          if (resultCode == RESULT_OK) {
            if (intent != null && intent.getDataString() != null) {
              String dataString = intent.getDataString();
              if (dataString != null) {
                results = new Uri[]{Uri.parse(dataString)};
              }
            } else if (this.mCameraPhotoPath != null) {
              results = new Uri[]{Uri.parse(this.mCameraPhotoPath)};
            }
          }

          this.filePathCallback.onReceiveValue(results);
          this.filePathCallback = null;
      }
    } else if(Build.VERSION.SDK_INT <= 19 && requestCode == this.legacyFileChooserRequestCode && this.fileUploadCallback != null && requestCode == this.legacyFileChooserRequestCode) {
      if (this.fileUploadCallback == null) {
        return;
      }

      Uri result = null;

      try {
        if (resultCode != RESULT_OK) {
          result = null;
        } else {
          result = intent == null ? this.cameraUri:intent.getData();
        }
      } catch (Exception e) {
        Toast.makeText(this.getApplicationContext(), "activity :" + e, Toast.LENGTH_LONG).show();
      }

      this.fileUploadCallback.onReceiveValue(result);
      this.fileUploadCallback = null;
    }

  }
}
