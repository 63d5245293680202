/*
 * Opens the launcher activity and saves its drawn screen as a PNG, then starts the wallpaper
 * through Host. The created player is captured by a create listener set before Host.showWallpaper,
 * so it must stay in that order. Its data source is then compared with the bundled video and the
 * saved path to name what the engine plays. Every source reports the same duration, so the engine
 * can prepare and play whichever source it picks.
 */
package jp.co.jallevio.videolivewallpaper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * The start: Robolectric plays Android's part, and this class the host's, nothing more. It opens
 * the activity that the manifest names as launcher and writes its screen to target/settings.png,
 * then binds VideoLiveWallService, creates its engine, calls the engine's surface callbacks in
 * Android's order and prints what the engine plays. Run it with: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    /** What the host's decoder would tell of any file: the bundled video's length. */
    private static final int DURATION_MS = 2000;

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The launch intent comes from the manifest, so the class opened is whatever the manifest
        // names.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
                .setup().get();
        View screen = activity.getWindow().getDecorView();
        // Sized from the decor view after setup() has laid it out, so the bitmap holds the whole
        // window.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory; Maven runs tests from the project dir,
        // where target exists.
        try (FileOutputStream out = new FileOutputStream("target/settings.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Opened " + activity.getLocalClassName() + ": its screen is in target/settings.png");

        // Every data source reports DURATION_MS with no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(DURATION_MS, 0));
        ShadowMediaPlayer[] player = new ShadowMediaPlayer[1];
        // An array so the lambda can write to it; it holds the last player created, which is the
        // engine's.
        ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> player[0] = shadow);
        Host.showWallpaper();
        // "" when nothing is saved, so a saved-file match needs a stored path.
        String saved = context.getSharedPreferences(Common.PREF_FILE_NAME, Context.MODE_PRIVATE)
                .getString(Common.PREF_KEY_FILEPATH, "");
        DataSource bundled = Host.bundledVideo(context);
        DataSource playing = player[0].getDataSource();
        System.out.println("Wallpaper engine plays "
                + (playing.equals(bundled) ? "the bundled default video (R.raw.komorebi1)"
                        : playing.equals(DataSource.toDataSource(saved)) ? "the saved file " + saved : "an unknown source")
                + (player[0].isReallyPlaying() ? ", playing" : ", not playing"));
    }
}
