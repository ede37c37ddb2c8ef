/*
 * Robolectric tests of ZYAGCommonApiVideoLoader against a local HTTP server that serves each
 * symbol its JSON answer, with ShadowMediaPlayer playing the video URL that the answer names. The
 * loader's network work runs on real threads, so await polls with short sleeps and idles the main
 * looper to run the callbacks they post. Media timing follows Robolectric's clock: MediaInfo gives
 * each video 10000 ms of length and 100 ms of preparation, so playback and completion are reached
 * by idling the looper.
 */
package com.telnodex.zyagcommonapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telnodex.zyadaggregate.zyagtoutiao.R;

import adserver.StandInAdServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class ZYAGCommonApiVideoLoaderTest {
    private final List<String> events = new ArrayList<>();
    /**
     * Records each delegate call in order, with the failure message where there is one.
     */
    private final ZYAGCommonApiVideoLoader.Delegate delegate = new ZYAGCommonApiVideoLoader.Delegate() {
        public void onLoadVideoSuccess(ZYAGCommonApiVideoLoader loader) { events.add("onLoadVideoSuccess"); }
        public void onLoadVideoFail(ZYAGCommonApiVideoLoader loader, String msg) { events.add("onLoadVideoFail " + msg); }
        public void onClose(ZYAGCommonApiVideoLoader loader) { events.add("onClose"); }
        public void onClick(ZYAGCommonApiVideoLoader loader) { events.add("onClick"); }
    };
    private StandInAdServer server;
    private Activity activity;
    private ZYAGCommonApiVideoLoader loader;
    /**
     * Shadow of the most recently created MediaPlayer; the create listener overwrites it for every
     * new player.
     */
    private ShadowMediaPlayer player;

    @Before
    public void setUp() throws IOException {
        server = new StandInAdServer();
        // SERVER_URL is static, so every test points it at its own server before loading.
        ZYAGCommonApiRequest.SERVER_URL = server.url("/ad");
        serveVideo("video", "/ad.mp4", "标题");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> player = shadow);
    }

    @After
    public void tearDown() {
        // Unloads the last loader built, so its views and player do not carry into the next test.
        loader.unload();
        server.stop();
    }

    private void serveVideo(String symbol, String path, String title) {
        // The answer has the shape createResourceWithResponseParam accepts: type video with its
        // video object, plus clickurl and reporturl on the same server.
        server.serve(symbol, "{\"type\":\"video\",\"video\":{\"videourl\":\"" + server.url(path)
                + "\",\"desc\":\"描述\",\"iconurl\":\"" + server.url("/icon.png") + "\",\"title\":\"" + title + "\"},"
                + "\"clickurl\":\"" + server.url("/app") + "\",\"reporturl\":\"" + server.url("/report") + "\"}");
        // Registers the video URL with the media shadow as 10000 ms long and ready 100 ms after
        // preparation starts.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(activity, Uri.parse(server.url(path))),
                new ShadowMediaPlayer.MediaInfo(10000, 100));
    }

    private static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Polls up to 500 times, 10 ms apart, about 5 s in all, and idles the main looper each time so
     * that callbacks posted from the loader's threads run; then fails if done is still false.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            idleFor(0);
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Each load builds a new loader, kept in loader for the test and for tearDown, and waits for
     * the first delegate event.
     */
    private void load(String symbol) throws InterruptedException {
        loader = new ZYAGCommonApiVideoLoader.Builder().setSymbol(symbol).build();
        loader.loadVideo(activity, delegate);
        await(() -> !events.isEmpty());
    }

    private <T extends View> T view(int id) {
        return activity.findViewById(id);
    }

    /** The ad view of the latest load, the last one added to the activity's content. */
    private ViewGroup lastAdView() {
        // The loader adds its ad view to android.R.id.content, the activity's content frame, so
        // the latest ad view is its last child.
        ViewGroup content = activity.findViewById(android.R.id.content);
        return (ViewGroup) content.getChildAt(content.getChildCount() - 1);
    }

    /** Creates or destroys the surface of an ad view, as the system does when it shows or hides it. */
    private static void surface(ViewGroup adView, boolean created) {
        mySurfaceView surface = adView.findViewById(R.id.surfaceView);
        // Robolectric creates no surfaces itself, so the test calls the callbacks registered on
        // the fake holder.
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            if (created) {
                callback.surfaceCreated(surface.getHolder());
            } else {
                callback.surfaceDestroyed(surface.getHolder());
            }
        }
    }

    /**
     * Loads the ad and plays it; its surface is created only once the ad view is shown, as on
     * recent Android, then the player gets prepared.
     */
    private void play(RuntimeException dataSourceError) throws InterruptedException {
        load("video");
        if (dataSourceError != null) {
            // An exception registered for this data source makes the player's setDataSource throw
            // it.
            ShadowMediaPlayer.addException(DataSource.toDataSource(activity, Uri.parse(server.url("/ad.mp4"))), dataSourceError);
        }
        loader.playVideo(activity);
        // The loading spinner shows at once, before the surface exists.
        assertEquals(View.VISIBLE, view(R.id.video_loading_progress).getVisibility());
        surface(lastAdView(), true);
        // 100 ms covers the player's preparation, after which playback starts.
        idleFor(100);
    }

    @Test
    public void loadVideoAttachesTheHiddenAdView() throws InterruptedException {
        load("video");
        assertEquals(List.of("onLoadVideoSuccess"), events);
        // The surface's parent is the ad view, which is attached to the window yet kept INVISIBLE
        // until playVideo.
        View adView = (View) view(R.id.surfaceView).getParent();
        assertEquals(View.INVISIBLE, adView.getVisibility());
        assertTrue(adView.isAttachedToWindow());
    }

    @Test
    public void loadVideoFailures() throws InterruptedException {
        // An unserved symbol gets a 404, which get turns into an IOException, reported as its
        // toString.
        load("unknown");
        assertEquals(List.of("onLoadVideoFail java.io.IOException: HTTP 404"), events);
        events.clear();

        // An image answer parses but yields no video resource, so the load fails with 不支持此素材类型.
        server.serve("banner", "{\"type\":\"image\"}");
        load("banner");
        assertEquals(List.of("onLoadVideoFail 不支持此素材类型"), events);
        events.clear();

        // With the server stopped, calling loadVideo again on the loader that just loaded produces
        // no event within 300 ms; only after unload does a new load run and report the refused
        // connection.
        server.stop();
        loader.loadVideo(activity, delegate);
        Thread.sleep(300);
        idleFor(0);
        assertEquals(List.of(), events);
        loader.unload();
        loader.loadVideo(activity, delegate);
        await(() -> !events.isEmpty());
        assertTrue(events.get(0), events.get(0).startsWith("onLoadVideoFail java.net.ConnectException"));
    }

    @Test
    public void playVideoPlaysMutedFromTheStartThenShowsTheCompletion() throws InterruptedException {
        // Playback starts at position 0 with left volume 0, that is muted, and with the loading
        // spinner hidden.
        play(null);
        assertEquals(View.VISIBLE, ((View) view(R.id.surfaceView).getParent()).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.api_video_reward_bar).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.api_video_ad_unmute).getVisibility());
        assertEquals("标题", ((TextView) view(R.id.api_reward_ad_appname)).getText().toString());
        assertEquals(View.GONE, view(R.id.video_loading_progress).getVisibility());
        assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
        assertEquals(0, player.getCurrentPositionRaw());
        assertEquals(0f, player.getLeftVolume(), 0f);

        // Idling through the 10000 ms video length reaches completion: the playing controls go,
        // and the close button and the completion view show.
        idleFor(10000);
        assertEquals(View.GONE, view(R.id.api_video_reward_bar).getVisibility());
        assertEquals(View.GONE, view(R.id.api_video_ad_mute).getVisibility());
        assertEquals(View.GONE, view(R.id.api_video_ad_unmute).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.api_video_ad_close).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.api_video_reward_completion).getVisibility());
    }

    @Test
    public void twoLoadersEachPlayTheirOwnVideo() throws InterruptedException {
        load("video");
        ZYAGCommonApiVideoLoader first = loader;
        ViewGroup firstView = lastAdView();
        // Both loaders' surfaces are created up front, while neither ad is shown.
        surface(firstView, true);
        // Saved before the second load, whose player then replaces it in player.
        ShadowMediaPlayer firstPlayer = player;
        serveVideo("other", "/other.mp4", "其他");
        events.clear();
        load("other");
        ViewGroup otherView = lastAdView();
        surface(otherView, true);

        // Playing the first loader shows only its own view and starts its own player on /ad.mp4.
        first.playVideo(activity);
        idleFor(100);
        assertEquals(View.VISIBLE, firstView.getVisibility());
        assertEquals(View.INVISIBLE, otherView.getVisibility());
        assertEquals("标题", ((TextView) firstView.findViewById(R.id.api_reward_ad_appname)).getText().toString());
        assertEquals(DataSource.toDataSource(activity, Uri.parse(server.url("/ad.mp4"))), firstPlayer.getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, firstPlayer.getState());
        // tearDown unloads only the second loader, so the first is unloaded here.
        first.unload();
    }

    @Test
    public void playerErrorsShowTheSkipButtonWhichTearsDown() throws InterruptedException {
        play(null);
        // A player error shows the skip button; tapping it removes the ad view and releases the
        // player without reporting onClose.
        player.invokeErrorListener(1, 0);
        assertEquals(View.VISIBLE, view(R.id.api_video_skip_ad_btn).getVisibility());
        View adView = (View) view(R.id.surfaceView).getParent();
        view(R.id.api_video_skip_ad_btn).performClick();
        assertNull(adView.getParent());
        assertEquals(ShadowMediaPlayer.State.END, player.getState());
        assertEquals(List.of("onLoadVideoSuccess"), events);
        loader.unload();
        events.clear();

        // A data source that throws also shows the skip button, together with the 播放失败 toast.
        play(new RuntimeException("no such video"));
        assertEquals(View.VISIBLE, view(R.id.api_video_skip_ad_btn).getVisibility());
        assertEquals("播放失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void controlsMuteDownloadAndClose() throws InterruptedException {
        play(null);
        // Unmute sets the volume to 1 and swaps the buttons by visibility, INVISIBLE rather than
        // GONE; mute undoes both.
        view(R.id.api_video_ad_unmute).performClick();
        assertEquals(1f, player.getLeftVolume(), 0f);
        assertEquals(View.VISIBLE, view(R.id.api_video_ad_mute).getVisibility());
        assertEquals(View.INVISIBLE, view(R.id.api_video_ad_unmute).getVisibility());
        view(R.id.api_video_ad_mute).performClick();
        assertEquals(0f, player.getLeftVolume(), 0f);
        assertEquals(View.VISIBLE, view(R.id.api_video_ad_unmute).getVisibility());
        assertEquals(View.INVISIBLE, view(R.id.api_video_ad_mute).getVisibility());

        // The download button opens clickurl with ACTION_VIEW and reports the tap on a background
        // thread, so the report count is awaited.
        view(R.id.api_reward_ad_download).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(server.url("/app"), opened.getDataString());
        await(() -> server.reports() == 1);
        // The completion screen's download button reports a second onClick but starts no further
        // activity.
        view(R.id.api_reward_completion_download).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());

        View adView = (View) view(R.id.surfaceView).getParent();
        // Close removes the ad view, releases the player and reports onClose.
        view(R.id.api_video_ad_close).performClick();
        assertNull(adView.getParent());
        assertEquals(ShadowMediaPlayer.State.END, player.getState());
        assertEquals(List.of("onLoadVideoSuccess", "onClick", "onClick", "onClose"), events);
    }

    @Test
    public void pauseKeepsThePositionAndResumePlaysOnFromIt() throws InterruptedException {
        play(null);
        idleFor(3000);
        // Pause and Resume are static and act on the loader that is playing; after 3000 ms of
        // play, the paused position is at least 3000.
        ZYAGCommonApiVideoLoaderImp.Pause();
        assertEquals(ShadowMediaPlayer.State.PAUSED, player.getState());
        int position = player.getCurrentPositionRaw();
        assertTrue(position >= 3000);

        ShadowMediaPlayer backgrounded = player;
        // Destroying and recreating the surface, as when the app goes to the background and back,
        // releases the old player and creates a new one.
        surface(lastAdView(), false);
        surface(lastAdView(), true);
        assertEquals(ShadowMediaPlayer.State.END, backgrounded.getState());
        // Resume plays the new player from the saved position: after 200 ms of idling it is
        // started, and less than 200 ms past that position.
        ZYAGCommonApiVideoLoaderImp.Resume();
        idleFor(200);
        assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
        int resumedAt = player.getCurrentPositionRaw();
        assertTrue(resumedAt + " after " + position, resumedAt >= position && resumedAt < position + 200);
        idleFor(10000);
    }
}
