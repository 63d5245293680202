/*
 * Each test opens VideoEditActivity on PATH with Host holding background tasks, fires its surface
 * callbacks as Android would, and then drives the range bar, buttons and ad callbacks.
 * ShadowMediaPlayer's media info for PATH gives the video's length or the error it throws. Player
 * time moves only when the main looper's clock is advanced, and the task that checks the range end
 * runs only at Host.runTasks. That makes the moment the player stops at the range's end something
 * the test sets.
 */
package jp.co.jallevio.videolivewallpaper;

import static jp.co.jallevio.videolivewallpaper.Host.logs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.IOException;
import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class VideoEditActivityTest {
    /**
     * The same path and "id_title" extras that the video list's row click sends.
     */
    private static final String PATH = "/sdcard/b.mp4";

    @Before
    public void setUp() {
        // Holds the task that checks playback against the range end, so it runs only when a test
        // calls runTasks.
        Host.holdTasks();
    }

    /** Opens the editor on PATH as the video list's row does, and creates its surface as Android does. */
    private VideoEditActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoEditActivity.class)
                .putExtra("filepath", PATH).putExtra("title", "9_forest");
        VideoEditActivity activity = Robolectric.buildActivity(VideoEditActivity.class, intent).setup().get();
        SurfaceView view = activity.findViewById(R.id.videoView);
        // The activity registered itself on the view's fake holder; calling surfaceCreated on
        // every callback starts playback as a real surface would.
        for (android.view.SurfaceHolder.Callback callback : shadowOf(view).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(view.getHolder());
        }
        Host.idle();
        return activity;
    }

    private static String text(VideoEditActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Drags on the range bar between two fractions of its track (its thumbs are as wide as it is high). */
    private static void drag(View bar, float fromFraction, float toFraction) {
        // Thumbs are square, so half the height is the inset at each end and the rest is the
        // track.
        float pad = bar.getHeight() / 2f;
        float width = bar.getWidth() - 2 * pad;
        Host.drag(bar, pad + fromFraction * width, pad + toFraction * width);
    }

    @Test
    public void rangePlaysFromStartAndPausesAtEndThenSaveReturnsIt() {
        // A 10000 ms video, shown as "00:00:10.0" at the end time.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(PATH), new ShadowMediaPlayer.MediaInfo(10000, 0));
        VideoEditActivity activity = open();
        MediaPlayer player = activity.mPlayer;
        assertTrue(player.isPlaying());
        assertEquals("  endTime:00:00:10.0", text(activity, R.id.tv_endtime));
        ViewGroup slide = activity.findViewById(R.id.slidelayout);
        assertEquals(1, slide.getChildCount());

        View bar = slide.getChildAt(0);
        // 0.2 of 10000 ms sets the start to 2000, and 0.5 sets the end to 5000. After idle the
        // player has moved to the new start and keeps playing.
        drag(bar, 0f, 0.2f);
        drag(bar, 1f, 0.5f);
        Host.idle();
        assertEquals(2000, player.getCurrentPosition());
        assertEquals("  endTime:00:00:05.0", text(activity, R.id.tv_endtime));
        assertTrue(player.isPlaying());

        // Advances 3000 ms, from 2000 to the 5000 end, then runs the held task. Playback stops,
        // the position is back at 2000 and the button reads Play.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        Host.runTasks();
        assertFalse(player.isPlaying());
        assertEquals(2000, player.getCurrentPosition());
        assertEquals("Play", text(activity, R.id.btn_play));

        activity.findViewById(R.id.btn_play).performClick();
        assertTrue(player.isPlaying());
        assertEquals("Stop", text(activity, R.id.btn_play));
        activity.findViewById(R.id.btn_play).performClick();
        assertFalse(player.isPlaying());

        // Save returns result code 999 with the range in ms, the path and the title, then
        // finishes.
        activity.findViewById(R.id.btn_save).performClick();
        assertEquals(999, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(2000, result.getIntExtra("MIN_VAL", -1));
        assertEquals(5000, result.getIntExtra("MAX_VAL", -1));
        assertEquals(PATH, result.getStringExtra("FILE_PATH"));
        assertEquals("9_forest", result.getStringExtra("FILE_TITLE"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void surfaceRecreatedShowsOneBarOverTheWholeVideo() {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(PATH), new ShadowMediaPlayer.MediaInfo(10000, 0));
        VideoEditActivity activity = open();
        ViewGroup slide = activity.findViewById(R.id.slidelayout);
        drag(slide.getChildAt(0), 0f, 0.2f);
        SurfaceView view = activity.findViewById(R.id.videoView);
        // Destroying and recreating the surface rebuilds a single bar over the whole video, so the
        // earlier drag is dropped and save returns 0..10000.
        activity.surfaceDestroyed(view.getHolder());
        activity.surfaceCreated(view.getHolder());
        Host.idle();
        assertEquals(1, slide.getChildCount());

        activity.findViewById(R.id.btn_save).performClick();
        assertEquals(0, shadowOf(activity).getResultIntent().getIntExtra("MIN_VAL", -1));
        assertEquals(10000, shadowOf(activity).getResultIntent().getIntExtra("MAX_VAL", -1));
    }

    @Test
    public void fileThatCannotOpenShowsErrorAndCloses() {
        // The open fails, so the toast is the error string followed by the exception's message,
        // and the activity closes.
        ShadowMediaPlayer.addException(DataSource.toDataSource(PATH), new IOException("bad file"));
        VideoEditActivity activity = open();
        assertEquals(activity.getString(R.string.movie_open_error) + "bad file", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void onlyBackKeyPressCloses() {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(PATH), new ShadowMediaPlayer.MediaInfo(10000, 0));
        VideoEditActivity activity = open();
        // MENU is consumed without closing; only BACK finishes.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU)));
        assertFalse(activity.isFinishing());
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void adCallbacksSwitchTheAdArea() {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(PATH), new ShadowMediaPlayer.MediaInfo(10000, 0));
        VideoEditActivity activity = open();
        // These fields are reachable from the test; which layout shows is read from them directly.
        activity.onReceive(104);
        assertEquals(View.VISIBLE, activity.googleAdLayout.getVisibility());
        assertEquals(View.INVISIBLE, activity.naverAdLayout.getVisibility());
        assertEquals(List.of("loadAd", "loadAd"), logs("AdView"));

        activity.onFailedToReceiveAd(null, null);
        assertEquals(View.VISIBLE, activity.naverAdLayout.getVisibility());
        assertEquals(View.INVISIBLE, activity.googleAdLayout.getVisibility());
        assertEquals(List.of("start YOUR_NAVER_CHANNEL_ID"), logs("MobileAdView"));

        activity.onReceiveAd(null);
        assertEquals(View.VISIBLE, activity.googleAdLayout.getVisibility());
        assertEquals(View.INVISIBLE, activity.livewallpaperAdLayout.getVisibility());
    }
}
