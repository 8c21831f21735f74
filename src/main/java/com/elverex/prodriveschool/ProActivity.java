/*
 * Hosts a WebView that loads a remote page once connectivity is confirmed, and shows a retry panel
 * otherwise. Checknet runs at start and on each retry tap: it checks the active network and
 * resolves a host name in the background, then switches between WebView and panel and calls
 * loadpage on success. loadpage configures the WebView, registers the Adjust web bridge and loads
 * the page with the device's ANDROID_ID appended. When each page finishes, the stored FCM token
 * and Firebase instance id are pushed into the page through JavaScript functions, and links in the
 * app's own scheme leave the WebView and close this activity.
 */
package com.elverex.prodriveschool;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.adjust.sdk.webbridge.AdjustBridge;
import com.elverex.prodriveschool.drivern.AdmobAds;

import java.net.InetAddress;

public class ProActivity extends AppCompatActivity {
    private Context context;
    private WebView webView;
    private Button retry;
    private LinearLayout checkclick;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        context = this;

        retry = findViewById(R.id.retryclick);
        checkclick = findViewById(R.id.checkclick);
        webView = findViewById(R.id.photnetwebview);

        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Checknet().execute();
            }
        });

        new Checknet().execute();
    }

    class Checknet extends AsyncTask<Void, Void, Boolean> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        @Override
        protected Boolean doInBackground(Void... arg0) {
            ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            Boolean value=false;
            // The name lookup is tried only when the system reports an active, connected network;
            // otherwise the result stays false.
            if(connMgr.getActiveNetworkInfo() != null
                    && connMgr.getActiveNetworkInfo().isConnected()){
                try {
                    // An InetAddress never equals a String, so resolved is always "true" when
                    // getByName returns; only a thrown lookup error leads to false, through the
                    // catch.
                    String resolved = InetAddress.getByName("google.com").equals("") ? "" : "true";
                    if(!resolved.equals("")) {
                        value=true;
                    }
                } catch (Exception e) {
                    value=false;
                }
            }
            return value;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // This runs on the main thread, so the views can be changed here; each successful
            // check calls loadpage again and reloads the page.
            if(result){
                webView.setVisibility(View.VISIBLE);
                checkclick.setVisibility(View.GONE);
                loadpage();
            }else{
                webView.setVisibility(View.GONE);
                checkclick.setVisibility(View.VISIBLE);
            }
        }
    }

    private String token;
    public void loadpage(){
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(final WebView view, final String url) {
                Log.e("Activity", "onPageFinished: " + url);
                super.onPageFinished(view, url);
                // Both ids are read again on every finished page, so each loaded page receives
                // them; an id that is null or empty is not sent.
                token = AdmobAds.getFCMToken(ProActivity.this);
                Log.e("ActivityXXX", "token: " + token);
                if (token != null && !token.isEmpty()) {
                    // evaluateJavascript exists only from API 19, so older devices run the same
                    // call through a javascript: URL.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        // In KitKat+ you should use the utility method `evaluateJavascript` to execute script.
                        webView.evaluateJavascript("sendToken('"+token+"','YOUR_TRACKER_ID');", new ValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String s) {
                                Log.e("Activity", "onReceivedValue: "+s);
                            }
                        });
                    }
                    else {
                        // For pre-KitKat+ you should execute script using WebView's loadUrl method.
                        webView.loadUrl("javascript:sendToken('"+token+"','YOUR_TRACKER_ID');");
                    }
                }
                appInstanceId = AdmobAds.getFirebaseInstance(ProActivity.this);
                if (appInstanceId != null && !appInstanceId.isEmpty()) {
                    Log.d("WebBridge", "sending instanceId: " + appInstanceId);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        // In KitKat+ you should use the utility method `evaluateJavascript` to execute script.
                        webView.evaluateJavascript("sendAppInstanceId('" + appInstanceId + "');", new ValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String s) {
                            }
                        });
                    } else {
                        // For pre-KitKat+ you should execute script using WebView's loadUrl method.
                        webView.loadUrl("javascript:sendAppInstanceId('" + appInstanceId + "');");
                    }
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true stops the WebView from loading the URL: an app-scheme URL is
                // handed to whichever activity handles it and this one finishes. Any other URL
                // returns false and loads inside the WebView.
                if(url.startsWith(context.getResources().getString(R.string.app_scheme)+"://")){
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(url));
                    startActivity(i);
                    finish();
                    return true;
                }
                return false;
            }
        });
        // Registered on every loadpage call and unregistered in onStop.
        AdjustBridge.registerAndGetInstance(getApplication(), webView);

        try {
            // ANDROID_ID is the whole query string; an empty id leaves only the trailing question
            // mark.
            webView.loadUrl("https://content.example/com.elverex.prodriveschool.html?"+getDeviceIdFromDevice(context));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getDeviceIdFromDevice(Context context) {
        String deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Null becomes an empty string and an empty id is returned as is, so callers never get
        // null.
        if (deviceId == null || deviceId.isEmpty()) {
            if (deviceId == null)
                deviceId = "";
        }
        return deviceId;
    }

    private String appInstanceId;

    @Override
    protected void onStop() {
        super.onStop();
        // This pairs with the registration in loadpage; returning to the activity does not
        // register again until another check succeeds.
        AdjustBridge.unregister();
    }

    @Override
    protected void onDestroy() {
        try {
            if (webView != null) {
                // destroy runs before super.onDestroy, and any error it throws is swallowed so the
                // activity still finishes destroying.
                webView.destroy();
            }
        }
        catch (Exception xx) { }
        super.onDestroy();
    }

    /**
     * Leaving out super.onBackPressed means the back key neither navigates the WebView back nor
     * closes this activity.
     */
    @Override
    public void onBackPressed() {
        // so do nothing
    }
}
