/*
 * Robolectric tests that show the wallpaper engine through Host helpers and check the shadow of
 * the MediaPlayer the service most recently created. setUp holds background tasks, so each test
 * runs them on purpose with Host.runTasks or Host.idle. It also registers media info for the saved
 * path (10000 ms) and the bundled video (2000 ms). Each test writes the Common preference keys, or
 * saves them through MainSettingsActivity, shows the wallpaper, then asserts the data source,
 * volume, play state and position.
 */
package jp.co.jallevio.videolivewallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class VideoLiveWallServiceTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Opened under Common.PREF_FILE_NAME, the same file the tests expect the service to read its
     * video settings from.
     */
    private final SharedPreferences prefs = context.getSharedPreferences(Common.PREF_FILE_NAME, Context.MODE_PRIVATE);
    private final DataSource bundled = Host.bundledVideo(context);
    /**
     * The create listener reassigns this each time a MediaPlayer is created, so after a surface
     * change it names the new player, not the released one.
     */
    private ShadowMediaPlayer player;
    private WallpaperService.Engine engine;

    @Before
    public void setUp() {
        Host.holdTasks();
        ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> player = shadow);
        // A duration of 10000 ms and no preparation delay, so the shadow prepares at once and a
        // 2000–5000 range fits inside the clip.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("/sdcard/a.mp4"), new ShadowMediaPlayer.MediaInfo(10000, 0));
        ShadowMediaPlayer.addMediaInfo(bundled, new ShadowMediaPlayer.MediaInfo(2000, 0));
    }

    /**
     * commit writes synchronously, so the values are stored before showWallpaper starts the
     * engine.
     */
    private void saveVideo(String path, int min, int max, int volume) {
        prefs.edit().putString(Common.PREF_KEY_FILEPATH, path).putInt(Common.PREF_KEY_MIN, min)
                .putInt(Common.PREF_KEY_MAX, max).putInt(Common.PREF_KEY_VOLUME, volume).commit();
    }

    @Test
    public void nothingSavedPlaysTheBundledVideo() {
        engine = Host.showWallpaper();
        assertEquals(bundled, player.getDataSource());
        assertTrue(player.isReallyPlaying());
        // With nothing saved, the asserted volume is 0.
        assertEquals(0f, player.getLeftVolume(), 0f);
    }

    @Test
    public void savedVideoLoopsFromMinToMaxAtSavedVolume() {
        saveVideo("/sdcard/a.mp4", 2000, 5000, 40);
        engine = Host.showWallpaper();
        assertEquals(DataSource.toDataSource("/sdcard/a.mp4"), player.getDataSource());
        // A saved volume of 40 is expected as 40 / 100 = 0.4 on the player.
        assertEquals(0.4f, player.getLeftVolume(), 0.001f);
        assertTrue(player.isReallyPlaying());
        assertEquals(2000, player.getCurrentPositionRaw());

        // Advancing main-looper time by 3000 ms moves playback from 2000 to 2000 + 3000 = 5000,
        // the saved max; the held task run next must bring it back to 2000 while it keeps playing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertEquals(5000, player.getCurrentPositionRaw());
        Host.runTasks();
        assertTrue(player.isReallyPlaying());
        assertEquals(2000, player.getCurrentPositionRaw());
    }

    @Test
    public void rotatedReleasesOldPlayerHiddenPausesShownPlaysOnAndSurfaceGoneReleases() {
        saveVideo("/sdcard/a.mp4", 2000, 5000, 40);
        engine = Host.showWallpaper();
        ShadowMediaPlayer before = player;
        // A new 1920x1080 size must release the old player (END) and, once idled, start a fresh
        // one playing.
        engine.onSurfaceChanged(engine.getSurfaceHolder(), PixelFormat.RGBX_8888, 1920, 1080);
        Host.idle();
        assertEquals(ShadowMediaPlayer.State.END, before.getState());
        assertTrue(player.isReallyPlaying());
        engine.onVisibilityChanged(false);
        assertFalse(player.isReallyPlaying());
        // Running held tasks while hidden must not restart playback.
        Host.runTasks();
        assertFalse(player.isReallyPlaying());

        engine.onVisibilityChanged(true);
        assertTrue(player.isReallyPlaying());

        engine.onSurfaceDestroyed(engine.getSurfaceHolder());
        assertEquals(ShadowMediaPlayer.State.END, player.getState());
    }

    @Test
    public void saveFromSettingsReloadsVideoAndVolumeAtNextLoop() {
        engine = Host.showWallpaper();
        MainSettingsActivity settings = Robolectric.buildActivity(MainSettingsActivity.class).setup().get();
        // Request and result codes of 999 stand for the file picker's reply; the extras carry the
        // new range and path.
        settings.onActivityResult(999, 999, new Intent().putExtra("MIN_VAL", 1000).putExtra("MAX_VAL", 4000)
                .putExtra("FILE_PATH", "/sdcard/a.mp4").putExtra("FILE_TITLE", "7_beach"));
        ((android.widget.SeekBar) settings.findViewById(R.id.sekkbar_volume)).setProgress(60);
        Host.save(settings, DialogInterface.BUTTON_POSITIVE);

        assertEquals(DataSource.toDataSource("/sdcard/a.mp4"), player.getDataSource());
        assertTrue(player.isReallyPlaying());
        // Position only needs to be within 100 ms of the new min of 1000.
        assertEquals(1000, player.getCurrentPositionRaw(), 100);
        // Seek bar progress 60 is expected as volume 0.6.
        assertEquals(0.6f, player.getLeftVolume(), 0.001f);
    }
}
