/*
 * Shows a two-column grid of game entries read from a bundled JSON asset, and sets up Unity and
 * AdMob ads first. onCreate calls initViews, which attaches the grid layout and runs GetGames only
 * when a network is reported. GetGames shows a progress dialog and reads the asset off the main
 * thread. Back on the main thread it turns the "Array" entries into Content items, appends them to
 * contentGameArrayList and binds a new GameAdapter, then always dismisses the dialog.
 */
package com.elverex.prodriveschool;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elverex.prodriveschool.adapter.GameAdapter;
import com.elverex.prodriveschool.drivern.AdmobAds;
import com.elverex.prodriveschool.drivern.Constants;
import com.elverex.prodriveschool.model.Content;
import com.elverex.prodriveschool.util.Logcat;
import com.elverex.prodriveschool.util.Utility;
import com.unity3d.ads.UnityAds;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MainProActivity extends AppCompatActivity {

    public static final String tag = "MainProActivity";
    private RecyclerView mRecyclerViewFreeList;
    private GridLayoutManager mLayoutManager;
    GameAdapter mAdapter;
    ArrayList<Content> contentGameArrayList = new ArrayList<Content>();
    /**
     * Asset read by GetGames; its entries must sit under a top-level "Array" key.
     */
    private String mJsonFileName = "pro.json";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pro);
        try {
            LinearLayout adContainerRight = findViewById(R.id.admob_banner);
            // Initialization is skipped when Unity Ads is already initialized, as it is when
            // SplashActivity ran first.
            if (!UnityAds.isInitialized()) {
                UnityAds.initialize(this, Constants.UNITY_GAMEID);
            }
            AdmobAds.loadBanner(this, adContainerRight);
        }
        catch (Exception xx) { }
        initViews();
    }

    private void initViews() {
        mRecyclerViewFreeList = findViewById(R.id.recyclerview);
        mLayoutManager = new GridLayoutManager(this, 2);

        mRecyclerViewFreeList.setLayoutManager(mLayoutManager);
        // Without a reported network no task runs, so the grid never gets an adapter and stays
        // empty even though the data is local.
        if(Utility.isNetworkAvailable(MainProActivity.this)) {
            new GetGames().execute();
        }
    }
    public class GetGames extends AsyncTask<String, Integer, JSONObject> {
        ProgressDialog pd;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try {
                pd = new ProgressDialog(MainProActivity.this);
                pd.show();
            } catch (Exception xx){}
        }

        @Override
        protected JSONObject doInBackground(String... strings) {
            try {
                Log.e(tag, "doInBackground:"+mJsonFileName);

                return Utility.loadJSONFromAsset(MainProActivity.this, mJsonFileName);
            } catch (Exception xx) {

            }
            // A failed read yields null, which onPostExecute treats like a missing array.
            return null;
        }

        @Override
        protected void onPostExecute(JSONObject response) {
            super.onPostExecute(response);
            try {
                Log.e(tag, "json:"+response);
                try {
                    if (response != null && response.has("Array") && !response.isNull("Array")) {
                        JSONArray categoriesJSONArray = response.getJSONArray("Array");
                        ArrayList<Content> contentarrayList = Content.getContentList(categoriesJSONArray);
                        // Entries are appended to the existing list, so the list grows with each
                        // run of this task.
                        contentGameArrayList.addAll(contentarrayList);
                    }
                } catch (Exception xx) {

                }
                try {
                    // A new adapter is built even when parsing failed, so an empty or partial list
                    // is still shown.
                    mAdapter = new GameAdapter(contentGameArrayList, MainProActivity.this);
                    mRecyclerViewFreeList.setAdapter(mAdapter);
                    mAdapter.notifyDataSetChanged();
                }
                catch (Exception ex) {

                }

            } catch (Exception e) {
                Logcat.e(tag, "onPostExecute:"+e.toString());
            } finally {
                try {
                    // Dismissal sits in finally so the dialog closes on every path; pd stays null
                    // if it could not be created in onPreExecute.
                    if (pd != null && pd.isShowing()) {
                        pd.dismiss();
                    }
                } catch (Exception xx) {

                }
            }
        }
    }
}
