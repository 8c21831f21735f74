/*
 * Starts ad and analytics setup, opens ProActivity and closes itself at once, with no layout of
 * its own. The Firebase app instance id arrives later through a listener and is stored with
 * AdmobAds. When the launch extras carry an action_id of "1", it also opens the deeplink extra in
 * Chrome, falling back to any app that can view it.
 */
package com.elverex.prodriveschool;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.elverex.prodriveschool.drivern.AdmobAds;
import com.elverex.prodriveschool.drivern.Constants;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.unity3d.ads.UnityAds;

public class SplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            UnityAds.initialize(this, Constants.UNITY_GAMEID);
        } catch (Exception xx) {

        }
        try {
            FirebaseAnalytics.getInstance(this).getAppInstanceId().addOnCompleteListener(new OnCompleteListener<String>() {
                @Override
                public void onComplete(Task<String> task) {
                    // A failed task stores nothing; this callback can run after finish has already
                    // been called below.
                    if (!task.isSuccessful()) return;
                    Log.e("FirebaseInstanceId", "getInstance: "+task.getResult());
                    AdmobAds.setFirebaseInstance(SplashActivity.this, task.getResult());
                }
            });
        } catch (Exception xx) {

        }
        // ProActivity is started on every launch, whether or not a deeplink is opened afterwards.
        Intent i = new Intent(this, ProActivity.class);
        startActivity(i);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            String action_id = extras.getString("action_id");
            String deeplink = extras.getString("deeplink");
            if (action_id != null && action_id.equalsIgnoreCase("1")) {
                final String appPackageName = "com.android.chrome";
                Intent launchIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(deeplink));
                // NEW_TASK together with CLEAR_TASK makes the browser start in a fresh task,
                // cleared of the activities it held.
                launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                launchIntent.setPackage(appPackageName);

                try {
                    startActivity(launchIntent);
                }
                catch (Exception xx) {
                    // If starting Chrome throws, for example when it is not installed, the same
                    // deeplink is offered to any viewer with the same flags.
                    launchIntent = new Intent(Intent.ACTION_VIEW);
                    launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    launchIntent.setData(Uri.parse(deeplink));
                    startActivity(launchIntent);
                }
            }
        }
        // Close this activity
        finish();
    }
}
