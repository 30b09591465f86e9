/*
 * For each mode, taps a video on the latest feed and then on the trending feed, checking the click
 * count, the player intent and that MainActivity.videoList now equals the tapped feed. The first
 * tap comes below the interstitial limit. The count is then set to the limit so the second tap
 * goes past it.
 */
package com.studio.fullscreen.videostatus.hindistatus;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.studio.fullscreen.videostatus.hindistatus.f.FragmentHome_F;
import com.studio.fullscreen.videostatus.hindistatus.f.FragmentTrending_F;
import com.studio.fullscreen.videostatus.hindistatus.home.MainActivity;
import com.studio.fullscreen.videostatus.hindistatus.model.VideoColumname;
import com.studio.fullscreen.videostatus.hindistatus.p.FragmentHome_P;
import com.studio.fullscreen.videostatus.hindistatus.p.FragmentTrending_P;
import com.studio.fullscreen.videostatus.hindistatus.q.FragmentHome_Q;
import com.studio.fullscreen.videostatus.hindistatus.q.FragmentTrending_Q;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.function.Supplier;

/**
 * Tapping a video of the latest or trending feed counts a click; below the interstitial limit
 * the player opens at once, past it the ad networks are tried and, none having an ad, the player
 * opens all the same (the count stays, so the next tap tries again). The player gets the position,
 * the feed's type, the mode's format and page token, and MainActivity.videoList holds the feed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp")
public class OpenPlayerTest {
    @Test
    public void statusVideos() {
        openPlayer(Feeds.P, FragmentHome_P.videoList, () -> FragmentHome_P.pageToken, FragmentTrending_P.videoList,
                () -> FragmentTrending_P.pageToken);
    }

    @Test
    public void funnyVideos() {
        openPlayer(Feeds.F, FragmentHome_F.videoList, () -> FragmentHome_F.pageToken, FragmentTrending_F.videoList,
                () -> FragmentTrending_F.pageToken);
    }

    @Test
    public void quoteVideos() {
        openPlayer(Feeds.Q, FragmentHome_Q.videoList, () -> FragmentHome_Q.nextPageToken, FragmentTrending_Q.videoList,
                () -> FragmentTrending_Q.pageToken);
    }

    private static void openPlayer(int mode, List<VideoColumname> latest, Supplier<String> latestToken,
                                   List<VideoColumname> trending, Supplier<String> trendingToken) {
        MainActivity activity = Feeds.start(mode);
        RecyclerView latestList = Feeds.list(Feeds.tab(activity, mode, Feeds.HOME));
        // Waiting for as many rows as list entries makes sure the first page is fully bound before
        // a row is tapped.
        Backend.waitFor(() -> "0".equals(latestToken.get()) && Feeds.rows(latestList).size() == latest.size());

        // On the latest feed row 0 is the house-ad row, so position 1 is the first video.
        latestList.getLayoutManager().findViewByPosition(1).findViewById(R.id.Video_Click).performClick();
        // One tap leaves the count at 1, so it starts from zero in each test.
        assertEquals(1, AppData.adClickCount);
        Intent player = shadowOf(activity).getNextStartedActivity();
        Feeds.assertPlayer(mode, player, "latest");
        // The player gets the page token the feed reached, "0" after the first page.
        assertEquals("0", player.getStringExtra("TokenNextPage"));
        assertEquals(latest, MainActivity.videoList);

        // With the count at the limit, the next tap is the one past it, which tries the ad
        // networks before the player opens.
        AppData.adClickCount = AppData.interstitialCall;
        RecyclerView trendingList = Feeds.list(Feeds.tab(activity, mode, Feeds.TRENDING));
        Backend.waitFor(() -> "0".equals(trendingToken.get()) && Feeds.rows(trendingList).size() == trending.size());
        trendingList.getLayoutManager().findViewByPosition(1).findViewById(R.id.Video_Click).performClick();
        // The count still goes up past the limit; it is not reset when no ad is shown.
        assertEquals(AppData.interstitialCall + 1, AppData.adClickCount);
        player = shadowOf(activity).getNextStartedActivity();
        Feeds.assertPlayer(mode, player, "popular");
        assertEquals("0", player.getStringExtra("TokenNextPage"));
        // videoList now equals the trending list rather than the latest one.
        assertEquals(trending, MainActivity.videoList);
    }
}
