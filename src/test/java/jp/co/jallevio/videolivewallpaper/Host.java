/*
 * pending collects every AsyncTask that the code under test starts after holdTasks(), and nothing
 * in it runs until runTasks(), which then idles the main looper. showWallpaper, save and drag each
 * drive the app the way Android or a user would, and idle() runs whatever work those calls posted.
 * logs reads what ShadowLog captured, so a test can check which ad calls were made. holdTasks must
 * run before any task starts, or that task uses the default executor.
 */
package jp.co.jallevio.videolivewallpaper;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.util.DataSource;

/**
 * The host's part, shared by the tests and Start: the AsyncTask thread, held by the tests (a started
 * task waits until runTasks(), so that a test sets the player's clock before a polling loop looks at
 * it), the wallpaper's start, a user's touches and the ad stand-ins' logs.
 */
final class Host {
    /**
     * Static and shared by every test in the run; holdTasks clears it so tasks held by an earlier
     * test never run in a later one.
     */
    private static final List<Runnable> pending = new ArrayList<>();

    static void holdTasks() {
        pending.clear();
        // From here on, every task that executes is appended to pending instead of running.
        ShadowPausedAsyncTask.overrideExecutor(pending::add);
    }

    /** Runs the tasks started so far, then the main looper; tasks that those start wait again. */
    static void runTasks() {
        // Copied and cleared before running, so a task started while these run goes to the fresh
        // list and waits for the next runTasks.
        List<Runnable> now = new ArrayList<>(pending);
        pending.clear();
        now.forEach(Runnable::run);
        idle();
    }

    static void idle() {
        // Runs the main looper's tasks that are due now; delayed ones wait until a test moves the
        // clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Binds the service and shows its engine, with the callbacks in Android's order. */
    static WallpaperService.Engine showWallpaper() {
        // The service is created and bound before an engine is made, in the same order as the
        // system.
        WallpaperService service = Robolectric.buildService(VideoLiveWallService.class,
                new Intent(WallpaperService.SERVICE_INTERFACE)).create().bind().get();
        WallpaperService.Engine engine = service.onCreateEngine();
        SurfaceHolder holder = engine.getSurfaceHolder();
        engine.onSurfaceCreated(holder);
        // A 1080 x 1920 surface in RGBX_8888; the engine gets created, changed and then visible,
        // with no call skipped.
        engine.onSurfaceChanged(holder, PixelFormat.RGBX_8888, 1080, 1920);
        engine.onVisibilityChanged(true);
        // Runs anything the engine posted from those callbacks before the caller looks at its
        // player.
        idle();
        return engine;
    }

    /** The bundled default video, as the engine names it to its player. */
    static DataSource bundledVideo(Context context) {
        // The same resource URI form, package name and raw id, as the engine builds, so the two
        // DataSources compare equal.
        return DataSource.toDataSource(context,
                Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.komorebi1));
    }

    /** Clicks the settings screen's save, then the given button of the confirm dialog. */
    static AlertDialog save(Activity settings, int button) {
        settings.findViewById(R.id.btn_save).performClick();
        // Relies on the save click having just shown a dialog; with none, getLatestAlertDialog
        // returns an older or null dialog.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(button).performClick();
        idle();
        return dialog;
    }

    /** A finger put down at fromX, moved to toX and lifted there, halfway down the view. */
    static void drag(View view, float fromX, float toX) {
        // All three events share one timestamp and the view's vertical middle; only x changes
        // between DOWN and MOVE/UP.
        long now = SystemClock.uptimeMillis();
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, toX, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, toX, y, 0));
    }

    /** What the ad stand-ins were asked, as they logged it under their tag. */
    static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        // Only the message text is kept, in the order it was logged.
        ShadowLog.getLogsForTag(tag).forEach(item -> messages.add(item.msg));
        return messages;
    }
}
