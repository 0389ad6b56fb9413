/*
 * Exercises the video grids, the offline retry path and the player that pays points per finished
 * video. The grids put an ad row after every six videos, at positions where position % 7 == 6, so
 * item counts are videos plus videos / 6. Source lists come from SplashActivity's static lists,
 * which stay alive between activities in one test. That is why editing listTrending changes what a
 * reopened screen shows. Scrolling to the last row is expected to append one more copy of the
 * source.
 */
package watch.video.appmoney;

import android.app.Activity;
import android.content.Intent;
import android.net.NetworkInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.VideoView;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import watch.video.appmoney.Activity.CategoryVideoActivity;
import watch.video.appmoney.Activity.LanguageVideoActivity;
import watch.video.appmoney.Activity.SplashActivity;
import watch.video.appmoney.Activity.TrendingVideoActivity;
import watch.video.appmoney.Activity.VideoListActivity;
import watch.video.appmoney.Activity.VideoPlayerActivity;
import watch.video.appmoney.CommonData.ApplicationClass;
import watch.video.appmoney.CommonData.Methods;
import watch.video.appmoney.Model.VideoDetails;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class VideoTest extends AppTestCase {

    /** Waits for at least count videos: a short list shows whole, so it loads more at once. */
    private RecyclerView loadedGrid(Activity activity, int count) throws Exception {
        // Also waits for a laid-out child, so the first rows are bound before anything is read.
        final RecyclerView grid = activity.findViewById(R.id.rvVideoData);
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() >= count && grid.getChildCount() > 0);
        return grid;
    }

    /** The names that the grid's video rows show, from position 0 up to count. */
    private List<String> names(RecyclerView grid, int count) {
        RecyclerView.Adapter adapter = grid.getAdapter();
        List<String> names = new ArrayList<>();
        for (int position = 0; position < count; position++) {
            // Skips the ad rows: for 9 items, positions 0 to 5, 7 and 8 give 8 names.
            if (position % 7 != 6) {
                // A fresh holder is built and bound for each position, so rows that are off screen
                // or not laid out can still be read.
                RecyclerView.ViewHolder holder = adapter.createViewHolder(grid, adapter.getItemViewType(position));
                adapter.bindViewHolder(holder, position);
                names.add(((TextView) holder.itemView.findViewById(R.id.tvVideoName)).getText().toString());
            }
        }
        return names;
    }

    /** Scrolls to the end: one more copy of the source follows, and the rows already there stay. */
    private void loadsOneMoreCopy(RecyclerView grid, List<VideoDetails> source) throws Exception {
        // The count is taken before scrolling, so the wait below tells when the append happens.
        int count = grid.getAdapter().getItemCount();
        List<String> shown = names(grid, count);
        grid.scrollToPosition(count - 1);
        waitFor(() -> grid.getAdapter().getItemCount() > count);
        int videos = shown.size() + source.size();
        // For example, 8 shown plus 8 new is 16 videos, and 16 / 6 = 2 ad rows, so 18 items.
        assertEquals(videos + videos / 6, grid.getAdapter().getItemCount());
        // The rows that were already there keep their names and order after the append.
        assertEquals(shown, names(grid, count));
    }

    @Test
    public void trendingLoadsOnceWithAdRowsAndMoreAtTheEnd() throws Exception {
        Activity trending = open(TrendingVideoActivity.class);
        RecyclerView grid = loadedGrid(trending, 9);
        // Eight videos and the ad row after the sixth: every video shows.
        assertEquals(9, grid.getAdapter().getItemCount());
        // Eight distinct names among nine items means each video appears once, and the one
        // remaining item is the ad.
        assertEquals(8, new HashSet<>(names(grid, 9)).size());
        assertTrue(ApplicationClass.isTrendingApiLoaded);
        // The last dialog shown has been dismissed once the load finishes.
        assertFalse(latestDialog().isShowing());

        // The ad row is scrolled into view so that its holder is bound and the ad can be attached.
        grid.scrollToPosition(6);
        waitFor(() -> grid.findViewHolderForAdapterPosition(6) != null);
        final ViewGroup adSlot = grid.findViewHolderForAdapterPosition(6).itemView.findViewById(R.id.rlAdvertisement);
        waitFor(() -> adSlot.getChildCount() == 1);
        assertTrue(adSlot.getChildAt(0) instanceof AdView);

        // The end came into view: one more page, and no other until the end shows again.
        loadsOneMoreCopy(grid, SplashActivity.listTrending);
        // Moving up one pixel and back to idle leaves the count at 18, so a scroll that does not
        // reach the end again loads nothing.
        grid.scrollBy(0, -1);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(18, grid.getAdapter().getItemCount());
        // The second append gives 16 + 8 = 24 videos plus 4 ad rows, 28 items.
        loadsOneMoreCopy(grid, SplashActivity.listTrending);

        // The reopened screen is expected to build from the edited static list: 7 videos plus one
        // ad row make 8, where a fresh 8-video load would make 9.
        SplashActivity.listTrending.remove(0);
        RecyclerView again = open(TrendingVideoActivity.class).findViewById(R.id.rvVideoData);
        assertEquals(8, again.getAdapter().getItemCount());
    }

    @Test
    public void offlineShowsRetryWhichLoadsOnceOnline() throws Exception {
        // The returned NetworkInfo is kept so goOnline can restore the same network.
        NetworkInfo network = goOffline();
        Activity language = open(LanguageVideoActivity.class);
        assertEquals(View.VISIBLE, language.findViewById(R.id.llNoInternet).getVisibility());
        assertEquals(View.GONE, language.findViewById(R.id.flRecyclerView).getVisibility());
        // No dialog is created while offline.
        assertNull(latestDialog());
        click(language, R.id.tvTamil);
        // Tapping a language offline only toasts and starts no activity.
        assertEquals(language.getString(R.string.strNoInternet), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(language).getNextStartedActivity());

        goOnline(network);
        click(language, R.id.btnRetry);
        loadedGrid(language, 2);
        assertEquals(View.GONE, language.findViewById(R.id.llNoInternet).getVisibility());
        assertEquals(View.VISIBLE, language.findViewById(R.id.flRecyclerView).getVisibility());
        assertFalse(latestDialog().isShowing());
    }

    @Test
    public void categoryWordOpensItsList() throws Exception {
        Activity category = open(CategoryVideoActivity.class);
        // The category screen opens on catLove, so that is the list each append repeats.
        loadsOneMoreCopy(loadedGrid(category, 2), SplashActivity.catLove);
        click(category, R.id.tvHeartBroken);
        Activity list = follow(category);
        assertTrue(list instanceof VideoListActivity);
        assertEquals("Heart Broken", ((android.support.v7.widget.Toolbar) list.findViewById(R.id.toolbar)).getTitle().toString());
        RecyclerView grid = loadedGrid(list, 2);
        assertEquals("Heart Broken Status 1", ((TextView) grid.getChildAt(0).findViewById(R.id.tvVideoName)).getText().toString());
    }

    @Test
    public void languageWordOpensItsList() throws Exception {
        Activity language = open(LanguageVideoActivity.class);
        loadsOneMoreCopy(loadedGrid(language, 2), SplashActivity.langGujarati);
        click(language, R.id.tvUrdu);
        // The chosen language travels as the "category" extra, and its videos travel as a
        // serializable "list" extra.
        Intent intent = waitForStart(language);
        assertEquals("Urdu", intent.getStringExtra("category"));
        ArrayList<VideoDetails> videos = (ArrayList<VideoDetails>) intent.getSerializableExtra("list");
        assertEquals(2, videos.size());
        assertTrue(videos.get(0).getVideoUrl().endsWith("/media/Urdu_Song_1.mp4"));
    }

    @Test
    public void watchingVideosEarnsPointsAndSyncsThem() throws Exception {
        Activity login = open(watch.video.appmoney.Activity.LoginActivity.class);
        // Creating the account first registers the number, so the point sync has an account to
        // write to.
        type(login, R.id.etNumber, "9876500020");
        click(login, R.id.btnCreateAccount);
        waitForStart(login);
        Methods.editorString("number", "9876500020");
        // Balances are set after login, so whatever login stored is overwritten with known values.
        Methods.editorString("point", "100");
        Methods.editorString("tempPoint", "40");

        Activity trending = open(TrendingVideoActivity.class);
        RecyclerView grid = loadedGrid(trending, 8);
        grid.getChildAt(0).findViewById(R.id.imgVideoThumb).performClick();
        Intent intent = waitForStart(trending);
        ArrayList<VideoDetails> playlist = (ArrayList<VideoDetails>) intent.getSerializableExtra("list");
        // The player gets the whole playlist, 20 entries, not just the tapped video.
        assertEquals(20, playlist.size());
        Activity player = open(VideoPlayerActivity.class, intent);
        assertTrue(player instanceof VideoPlayerActivity);
        assertEquals(Methods.getVideoNameFromUrl(intent.getStringExtra("videoUrl")),
                ((TextView) player.findViewById(R.id.tvVideoName)).getText().toString());
        assertEquals(intent.getStringExtra("videoSize"), ((TextView) player.findViewById(R.id.tvVideoSize)).getText().toString());

        VideoView videoView = player.findViewById(R.id.videoView);
        // Fires completion directly, with no media player: each finished video adds 5 to both
        // point (100 to 105) and tempPoint (40 to 45), and the next playlist entry starts.
        shadowOf(videoView).getOnCompletionListener().onCompletion(null);
        assertEquals("105", Methods.getPoint());
        assertEquals("45", Methods.getTempPoint());
        assertEquals("105 Pt", toolbarPoints(player));
        assertEquals(playlist.get(1).getVideoUrl(), shadowOf(videoView).getVideoURIString());

        shadowOf(videoView).getOnCompletionListener().onCompletion(null);
        // The second video brings point to 110; tempPoint is polled until it reads "0", since the
        // test expects that reset to land asynchronously.
        waitFor(() -> Methods.getTempPoint().equals("0"));
        assertEquals("110", Methods.getPoint());
    }
}
