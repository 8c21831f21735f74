/*
 * Robolectric tests for the app-scheme entry screen and the video player. The app-scheme VIEW link
 * must resolve to MainProActivity. That screen shows a banner and a two-column grid of three
 * tiles, and a tile click opens PlayVideoActivity with that tile's video. PlayVideoActivity must
 * load its link and start playing. Offline, the grid never gets an adapter and the banner is
 * hidden. open builds and resumes the activity and then drains the main looper; setUp makes
 * AsyncTasks run inline, so work begun during creation is finished once open returns.
 */
package com.elverex.prodriveschool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.unity3d.services.banners.BannerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
public class MainProActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Implicit VIEW intent with the app's own scheme. It is used both to check manifest resolution
     * and as the launch intent, so the activity receives the same data a real link would deliver.
     */
    private final Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("prodriveschool://pro"));

    @Before
    public void setUp() {
        // With the inline executor, any AsyncTask started during creation completes at once
        // instead of staying queued.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    private MainProActivity open() {
        MainProActivity activity = Robolectric.buildActivity(MainProActivity.class, link).setup().get();
        // Runs work posted back to the main thread, such as onPostExecute results, before the test
        // reads any views.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void appSchemeLinkShowsBannerAndGridWhoseTileOpensTheVideo() {
        // Checks the manifest filter itself: what the package manager resolves for the link must
        // be MainProActivity.
        assertEquals(MainProActivity.class.getName(),
                context.getPackageManager().resolveActivity(link, 0).activityInfo.name);
        MainProActivity activity = open();
        ViewGroup banner = activity.findViewById(R.id.admob_banner);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertTrue(banner.getChildAt(0) instanceof BannerView);

        RecyclerView grid = activity.findViewById(R.id.recyclerview);
        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(3, grid.getAdapter().getItemCount());
        // RecyclerView creates view holders only during layout, so it is measured and laid out at
        // a fixed 480x800 first; before that, findViewHolderForAdapterPosition returns null.
        grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 480, 800);
        View tile = grid.findViewHolderForAdapterPosition(0).itemView;
        // Glide keeps its request on the target view under this tag, and the request's text names
        // the model. So tile 0 loads its large thumbnail rather than the small one.
        assertTrue(String.valueOf(tile.findViewById(R.id.image_game).getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag))
                .contains("model=https://content.example/thumbs/parking_large.jpg"));
        // Clicks the second tile; its video URL must arrive as the "link" extra of the started
        // PlayVideoActivity.
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayVideoActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("https://content.example/videos/roundabouts.mp4", play.getStringExtra("link"));
    }

    @Test
    public void playVideoActivityPlaysItsLink() {
        Intent play = new Intent(context, PlayVideoActivity.class).putExtra("link", "https://content.example/v.mp4");
        PlayVideoActivity activity = Robolectric.buildActivity(PlayVideoActivity.class, play).setup().get();
        // PlayVideoActivity sets the VideoView itself as content, so it is the only child of the
        // content frame.
        VideoView video = (VideoView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("https://content.example/v.mp4", shadowOf(video).getVideoURIString());
        // The START state proves start() was called after the URI was set.
        assertEquals(ShadowVideoView.START, shadowOf(video).getCurrentVideoState());
    }

    @Test
    public void noNetworkShowsNoItems() {
        // A null active network makes connectivity checks report offline. Robolectric resets this
        // shadow state between tests, so the other tests stay online.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        MainProActivity activity = open();
        // Offline, no adapter is ever set and the banner container is GONE.
        assertNull(((RecyclerView) activity.findViewById(R.id.recyclerview)).getAdapter());
        assertEquals(View.GONE, activity.findViewById(R.id.admob_banner).getVisibility());
    }
}
