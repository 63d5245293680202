package jp.co.jallevio.videolivewallpaper;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * The host's AsyncTask thread, held by the tests: a started task waits until runTasks(), so that a
 * test sets the player's clock before a polling loop looks at it.
 */
final class Host {
    private static final List<Runnable> pending = new ArrayList<>();

    static void holdTasks() {
        pending.clear();
        ShadowPausedAsyncTask.overrideExecutor(pending::add);
    }

    /** Runs the tasks started so far, then the main looper; tasks that those start wait again. */
    static void runTasks() {
        List<Runnable> now = new ArrayList<>(pending);
        pending.clear();
        now.forEach(Runnable::run);
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** What the ad stand-ins were asked, as they logged it under their tag. */
    static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        ShadowLog.getLogsForTag(tag).forEach(item -> messages.add(item.msg));
        return messages;
    }
}
