package jp.co.jallevio.videolivewallpaper;

import static jp.co.jallevio.videolivewallpaper.Host.logs;
import static jp.co.jallevio.videolivewallpaper.Host.save;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.XmlResourceParser;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowConnectivityManager;

/**
 * Robolectric resets shared preferences between tests, so each test starts with no saved settings
 * unless it writes them first.
 */
@RunWith(RobolectricTestRunner.class)
public class MainSettingsActivityTest {
    /** The device's media store, as the host's provider would answer the list's query. */
    public static class MediaStoreProvider extends ContentProvider {
        /**
         * Static, so it must be set before the activity queries; every query returns all of these
         * rows.
         */
        static Object[][] rows = {};

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Built with the projection the activity asks for, so each row must give its values in
            // that same order.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (Object[] row : rows) {
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    private final Context context = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = context.getSharedPreferences(Common.PREF_FILE_NAME, Context.MODE_PRIVATE);

    @Before
    public void setUp() {
        // The video list loads in an AsyncTask; holding it lets a test set the provider rows
        // before the load runs.
        Host.holdTasks();
    }

    private MainSettingsActivity open() {
        return Robolectric.buildActivity(MainSettingsActivity.class).setup().get();
    }

    private void saveThumbnail(String name) throws Exception {
        // The name is the stored title plus ".bmp" in the files dir. The content is a 4 x 4 JPEG,
        // which is enough to decode into a drawable.
        try (FileOutputStream out = new FileOutputStream(new File(context.getFilesDir(), name + ".bmp"))) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
    }

    private static int visibility(MainSettingsActivity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    /**
     * Expected visibilities, in order, of the Naver, Google and in-app banner layouts.
     */
    private static void assertAdArea(MainSettingsActivity activity, int naver, int google, int inApp) {
        assertEquals(naver, visibility(activity, R.id.naveradlayout_mainsetting));
        assertEquals(google, visibility(activity, R.id.googleadlayout_mainsetting));
        assertEquals(inApp, visibility(activity, R.id.livewallpapermakerlayout_mainsetting));
    }

    @Test
    public void wallpaperSettingsLinkOpensSavedVideoAndVolume() throws Exception {
        prefs.edit().putString(Common.PREF_KEY_FILETITLE, "42_my clip").putInt(Common.PREF_KEY_VOLUME, 35).commit();
        saveThumbnail("42_my clip");
        // Reads the wallpaper XML and stops at its first start tag, so the test checks that the
        // activity named there is this one.
        XmlResourceParser xml = context.getResources().getXml(R.xml.wallpaper);
        while (xml.next() != XmlResourceParser.START_TAG) {
        }
        String settings = xml.getAttributeValue("http://schemas.android.com/apk/res/android", "settingsActivity");

        MainSettingsActivity activity = (MainSettingsActivity) Robolectric
                .buildActivity(Class.forName(settings).asSubclass(Activity.class)).setup().get();

        // The stored title "42_my clip" is shown without its "42_" prefix, and the thumbnail is
        // read back from the file saved above.
        assertEquals("my clip", ((TextView) activity.findViewById(R.id.tv_currentselected)).getText().toString());
        assertNotNull(((ImageView) activity.findViewById(R.id.img_currentselected)).getDrawable());
        assertEquals(35, ((SeekBar) activity.findViewById(R.id.sekkbar_volume)).getProgress());
        assertEquals("35%", ((TextView) activity.findViewById(R.id.tv_volume)).getText().toString());
        assertAdArea(activity, View.INVISIBLE, View.VISIBLE, View.INVISIBLE);
        // In the default locale, online, only the Google ad loads, once.
        assertEquals(List.of("loadAd"), logs("AdView"));
    }

    @Test
    @Config(qualifiers = "ko")
    public void koreanStartsNaverAd() {
        MainSettingsActivity activity = open();
        assertAdArea(activity, View.VISIBLE, View.INVISIBLE, View.INVISIBLE);
        assertEquals(List.of("start YOUR_NAVER_CHANNEL_ID"), logs("MobileAdView"));
        assertEquals(List.of(), logs("AdView"));
    }

    @Test
    public void offlineShowsInAppBannerAndNoSavedTitle() {
        // With no mobile and no Wi-Fi network info the activity counts as offline and shows the
        // in-app banner. With nothing saved, the title is empty and the volume shows 0%.
        ShadowConnectivityManager network = shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE));
        network.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        network.setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        MainSettingsActivity activity = open();
        assertAdArea(activity, View.INVISIBLE, View.INVISIBLE, View.VISIBLE);
        assertEquals("", ((TextView) activity.findViewById(R.id.tv_currentselected)).getText().toString());
        assertEquals("0%", ((TextView) activity.findViewById(R.id.tv_volume)).getText().toString());
    }

    @Test
    public void volumeBarShowsAndSavesItsValue() {
        MainSettingsActivity activity = open();
        ((SeekBar) activity.findViewById(R.id.sekkbar_volume)).setProgress(70);
        assertEquals("70%", ((TextView) activity.findViewById(R.id.tv_volume)).getText().toString());

        save(activity, DialogInterface.BUTTON_POSITIVE);
        assertEquals(70, prefs.getInt(Common.PREF_KEY_VOLUME, -1));
    }

    private ListView pickFromMediaStore(MainSettingsActivity activity, Object[][] rows) {
        // Rows go in before the provider is registered under MediaStore's authority, so the
        // activity's query reaches this class.
        MediaStoreProvider.rows = rows;
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        activity.findViewById(R.id.btn_selectvideo).performClick();
        // Runs the held load task; the list dialog exists only after this.
        Host.runTasks();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        return (ListView) dialog.findViewById(R.id.lv_videolist);
    }

    private static Object[] video(long id, String path, String title) {
        // Eight columns in the order the activity's projection expects; id, path and title are the
        // parts the assertions use.
        return new Object[] {id, path, title + ".mp4", 1000L, title, 10000L, 1300000000L, "64x64"};
    }

    @Test
    public void selectVideoListsTheMediaStoreAndOpensTheEditor() {
        MainSettingsActivity activity = open();
        ListView list = pickFromMediaStore(activity, new Object[][] {
                video(7, "/sdcard/a.mp4", "beach"), video(9, "/sdcard/b.mp4", "forest")});

        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("forest", ((TextView) row.findViewById(R.id.tv_video_name)).getText().toString());
        assertNotNull(((ImageView) row.findViewById(R.id.img_video_thumb)).getDrawable());
        // Loading writes a thumbnail for every row, named id_title.bmp.
        assertTrue(new File(context.getFilesDir(), "7_beach.bmp").exists());
        assertTrue(new File(context.getFilesDir(), "9_forest.bmp").exists());

        // Clicking row 1 starts VideoEditActivity with that row's path and "id_title" as extras.
        list.performItemClick(row, 1, 1);
        Intent editor = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoEditActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals("/sdcard/b.mp4", editor.getStringExtra("filepath"));
        assertEquals("9_forest", editor.getStringExtra("title"));
    }

    @Test
    public void emptyMediaStoreGivesEmptyList() {
        assertEquals(0, pickFromMediaStore(open(), new Object[0][]).getAdapter().getCount());
    }

    /**
     * The keys and values VideoEditActivity puts into its result, as its own test checks.
     */
    private static Intent editResult(String path, String title) {
        return new Intent().putExtra("MIN_VAL", 1000).putExtra("MAX_VAL", 4000)
                .putExtra("FILE_PATH", path).putExtra("FILE_TITLE", title);
    }

    @Test
    public void editedPickIsShownAndSavedThenWallpaperChooserOpens() throws Exception {
        saveThumbnail("9_forest");
        MainSettingsActivity activity = open();
        // Request and result code 999 are what VideoEditActivity returns on save, so this result
        // is taken as a new pick.
        activity.onActivityResult(999, 999, editResult("/sdcard/b.mp4", "9_forest"));
        assertEquals("forest", ((TextView) activity.findViewById(R.id.tv_currentselected)).getText().toString());
        assertNotNull(((ImageView) activity.findViewById(R.id.img_currentselected)).getDrawable());

        // NEUTRAL saves the pick, its range and the saved flag, then opens the live wallpaper
        // chooser and finishes.
        save(activity, DialogInterface.BUTTON_NEUTRAL);
        assertEquals("/sdcard/b.mp4", prefs.getString(Common.PREF_KEY_FILEPATH, null));
        assertEquals("9_forest", prefs.getString(Common.PREF_KEY_FILETITLE, null));
        assertEquals(1000, prefs.getInt(Common.PREF_KEY_MIN, -1));
        assertEquals(4000, prefs.getInt(Common.PREF_KEY_MAX, -1));
        assertTrue(prefs.contains(Common.PREF_KEY_SETTING_SAVED));
        assertEquals("android.service.wallpaper.LIVE_WALLPAPER_CHOOSER",
                shadowOf(activity).getNextStartedActivity().getAction());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void saveWithoutNewPickKeepsVideoAndOtherResultsAreIgnored() {
        prefs.edit().putString(Common.PREF_KEY_FILEPATH, "/sdcard/a.mp4").commit();
        MainSettingsActivity activity = open();
        // A result code other than 999 is ignored, so the earlier path stays and no range is
        // stored; volume and the saved flag are still written.
        activity.onActivityResult(999, Activity.RESULT_CANCELED, editResult("/sdcard/b.mp4", "9_forest"));

        save(activity, DialogInterface.BUTTON_POSITIVE);
        assertEquals("/sdcard/a.mp4", prefs.getString(Common.PREF_KEY_FILEPATH, null));
        assertFalse(prefs.contains(Common.PREF_KEY_MIN));
        assertTrue(prefs.contains(Common.PREF_KEY_VOLUME));
        assertTrue(prefs.contains(Common.PREF_KEY_SETTING_SAVED));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cancelWritesNothing() {
        MainSettingsActivity activity = open();
        activity.onActivityResult(999, 999, editResult("/sdcard/b.mp4", "9_forest"));
        // NEGATIVE only closes the dialog: nothing is written and the activity stays open.
        AlertDialog dialog = save(activity, DialogInterface.BUTTON_NEGATIVE);
        assertTrue(prefs.getAll().isEmpty());
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void adCallbacksSwitchTheAdArea() {
        MainSettingsActivity activity = open();
        // Each onReceive call shown here brings back the Google layout and loads it again, so
        // loadAd is logged once per call.
        activity.onReceive(0);
        assertAdArea(activity, View.INVISIBLE, View.VISIBLE, View.INVISIBLE);
        assertEquals(List.of("loadAd", "loadAd"), logs("AdView"));

        // A failed Google ad switches to Naver and starts it with the channel id.
        activity.onFailedToReceiveAd(null, null);
        assertEquals(View.VISIBLE, visibility(activity, R.id.naveradlayout_mainsetting));
        assertEquals(View.INVISIBLE, visibility(activity, R.id.googleadlayout_mainsetting));
        assertEquals(List.of("start YOUR_NAVER_CHANNEL_ID"), logs("MobileAdView"));

        activity.onReceiveAd(null);
        assertAdArea(activity, View.INVISIBLE, View.VISIBLE, View.INVISIBLE);

        activity.onReceive(-1);
        assertAdArea(activity, View.INVISIBLE, View.VISIBLE, View.INVISIBLE);
        assertEquals(3, logs("AdView").size());
    }
}
