/*
 * Lets the user preview a video file, choose a start and end time with a range slider, and hand
 * that range back to the caller. The file path and title come from the launching Intent. Creating
 * the surface prepares a MediaPlayer, and its prepared listener builds the slider, starts playback
 * and launches a DurationCheck task. That task polls the position in the background until the
 * volatile bExit flag is set or the end point is reached. MIN, MAX, MIN2 and bExit are shared
 * between the UI thread and that task. A banner ad view is also chosen from network status and
 * device language, with listener callbacks switching between them.
 */
package jp.co.jallevio.videolivewallpaper;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdView;
import com.nbpcorp.mobilead.sdk.MobileAdListener;
import com.nbpcorp.mobilead.sdk.MobileAdView;

public class VideoEditActivity extends Activity implements SurfaceHolder.Callback, MobileAdListener, AdListener {
    /**
     * Start and end of the selected range in milliseconds. Save returns them as MIN_VAL and
     * MAX_VAL, and the polling task pauses once playback reaches MAX.
     */
    int MAX;
    int MIN;
    Button btn_play;
    Button btn_save;
    String fname;
    String ftitle;
    private SurfaceHolder mHolder;
    MediaPlayer mPlayer;
    SurfaceView mPreView;
    RangeSeekBar<Integer> seekBar;
    TextView tv_endtime;
    TextView tv_time;
    /**
     * Holds the player position stored after each seek, or the first polled position that the
     * background task finds before MIN.
     */
    int MIN2 = 0;
    /**
     * Stop flag read by the DurationCheck loop on a worker thread and written on the UI thread. It
     * is volatile so those writes are seen there. Setting it true ends every running poll loop.
     */
    volatile boolean bExit = false;
    private int MAXTIME = 30000;
    /**
     * Full video length in ms, taken from the prepared player and used as the slider's upper
     * bound.
     */
    private int totalDuration = 0;
    LinearLayout naverAdLayout = null;
    LinearLayout googleAdLayout = null;
    LinearLayout livewallpaperAdLayout = null;
    private MobileAdView mNaverAdView = null;
    private AdView mGoogleAdview = null;
    MediaPlayer.OnPreparedListener mPrepared = new MediaPlayer.OnPreparedListener() {
        @Override // android.media.MediaPlayer.OnPreparedListener
        public void onPrepared(MediaPlayer mp) {
            // MIN and MAX are reset on each prepare, so a new range starts out covering the whole
            // video, as the new bar shows it.
            VideoEditActivity.this.MIN = 0;
            VideoEditActivity.this.MAX = mp.getDuration();
            VideoEditActivity.this.totalDuration = mp.getDuration();
            VideoEditActivity.this.MAX = VideoEditActivity.this.totalDuration;
            VideoEditActivity.this.tv_endtime.setText("  endTime:" + VideoEditActivity.this.milsecToString(VideoEditActivity.this.MAX));
            // Seek(0) also resets the time label, since milsecToString(0) gives "00:00:00.0".
            VideoEditActivity.this.Seek(0);
            VideoEditActivity.this.setOnSeekBar(VideoEditActivity.this.totalDuration);
            VideoEditActivity.this.mPlayer.start();
            // bExit is cleared before the task is launched, so the new loop does not exit on its
            // first check.
            VideoEditActivity.this.bExit = false;
            VideoEditActivity.this.btn_play.setText("Stop");
            new DurationCheck().execute();
        }
    };
    MediaPlayer.OnCompletionListener mComplete = new MediaPlayer.OnCompletionListener() {
        @Override // android.media.MediaPlayer.OnCompletionListener
        public void onCompletion(MediaPlayer mp) {
            // Setting bExit ends the poll loop, and the seek returns the playhead to the range
            // start, so the next Play replays the selection.
            VideoEditActivity.this.bExit = true;
            VideoEditActivity.this.btn_play.setText("Play");
            VideoEditActivity.this.Seek(VideoEditActivity.this.MIN);
        }
    };
    MediaPlayer.OnVideoSizeChangedListener mSizeChange = new MediaPlayer.OnVideoSizeChangedListener() {
        @Override // android.media.MediaPlayer.OnVideoSizeChangedListener
        public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        }
    };
    MediaPlayer.OnSeekCompleteListener mSeekComplete = new MediaPlayer.OnSeekCompleteListener() {
        @Override // android.media.MediaPlayer.OnSeekCompleteListener
        public void onSeekComplete(MediaPlayer mp) {
        }
    };

    @Override // android.app.Activity
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.videoedit);
        // The screen stays on while the preview plays.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        Intent intent = getIntent();
        // fname is later passed to MediaPlayer.setDataSource and is returned unchanged on save,
        // together with ftitle.
        this.fname = intent.getStringExtra("filepath");
        this.ftitle = intent.getStringExtra("title");
        this.tv_time = (TextView) findViewById(R.id.tv_time);
        this.tv_time.setText("");
        this.tv_endtime = (TextView) findViewById(R.id.tv_endtime);
        this.tv_endtime.setText("");
        this.mPreView = (SurfaceView) findViewById(R.id.videoView);
        this.mHolder = this.mPreView.getHolder();
        this.mHolder.addCallback(this);
        // Push buffers let MediaPlayer draw directly into this surface.
        this.mHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        this.btn_play = (Button) findViewById(R.id.btn_play);
        this.btn_play.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View v) {
                // Pausing sets bExit, so the poll loop exits and its onPostExecute seeks to MIN. A
                // pause followed by Play therefore restarts at the range start, not where playback
                // stopped.
                if (VideoEditActivity.this.mPlayer.isPlaying()) {
                    VideoEditActivity.this.mPlayer.pause();
                    VideoEditActivity.this.btn_play.setText("Play");
                    VideoEditActivity.this.bExit = true;
                    return;
                }
                VideoEditActivity.this.mPlayer.start();
                VideoEditActivity.this.bExit = false;
                VideoEditActivity.this.btn_play.setText("Stop");
                // Each press that starts playback launches a fresh DurationCheck.
                new DurationCheck().execute();
            }
        });
        this.btn_save = (Button) findViewById(R.id.btn_save);
        this.btn_save.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View v) {
                // bExit is set first so the poll loop stops before the player is stopped.
                VideoEditActivity.this.bExit = true;
                VideoEditActivity.this.mPlayer.stop();
                Intent data = new Intent();
                data.putExtra("MIN_VAL", VideoEditActivity.this.MIN);
                data.putExtra("MAX_VAL", VideoEditActivity.this.MAX);
                data.putExtra("FILE_PATH", VideoEditActivity.this.fname);
                data.putExtra("FILE_TITLE", VideoEditActivity.this.ftitle);
                // Result code 999 carries the range in milliseconds plus path and title; the
                // caller reads them by these extra keys.
                VideoEditActivity.this.setResult(999, data);
                VideoEditActivity.this.finish();
            }
        });
        this.naverAdLayout = (LinearLayout) findViewById(R.id.naveradlayout_videoedit);
        this.googleAdLayout = (LinearLayout) findViewById(R.id.googleadlayout_videoedit);
        this.livewallpaperAdLayout = (LinearLayout) findViewById(R.id.livewallpapermakerlayout_videoedit);
        // Language decides the ad network: Korean uses the Naver view, and every other language
        // uses the Google view.
        String curLanguage = getResources().getConfiguration().locale.getLanguage();
        // With no network, neither ad view is configured and the fallback layout is shown instead.
        if (Common.getNetworkStatus(getApplicationContext())) {
            Log.d("Network", "Network status connected");
            this.mNaverAdView = (MobileAdView) findViewById(R.id.ad_videoedit_naver);
            this.mNaverAdView.setTest(false);
            this.mNaverAdView.setListener(this);
            this.mNaverAdView.useAnimation(true);
            this.mNaverAdView.setChannelID("YOUR_NAVER_CHANNEL_ID");
            this.mGoogleAdview = (AdView) findViewById(R.id.ad_videoedit_google);
            this.mGoogleAdview.setAdListener(this);
            AdRequest re = new AdRequest();
            re.setTesting(false);
            if (curLanguage.equals("ko")) {
                if (this.mNaverAdView != null) {
                    this.mNaverAdView.start();
                }
                // The INVISIBLE layouts keep their space.
                this.naverAdLayout.setVisibility(View.VISIBLE);
                this.googleAdLayout.setVisibility(View.INVISIBLE);
                this.livewallpaperAdLayout.setVisibility(View.INVISIBLE);
                return;
            }
            this.naverAdLayout.setVisibility(View.INVISIBLE);
            this.googleAdLayout.setVisibility(View.VISIBLE);
            this.livewallpaperAdLayout.setVisibility(View.INVISIBLE);
            this.mGoogleAdview.loadAd(re);
            return;
        }
        Log.d("Network", "Network status not connected");
        this.naverAdLayout.setVisibility(View.INVISIBLE);
        this.googleAdLayout.setVisibility(View.INVISIBLE);
        this.livewallpaperAdLayout.setVisibility(View.VISIBLE);
        // Both references are dropped. The Naver callbacks check mNaverAdView for null before
        // using it.
        this.mNaverAdView = null;
        this.mGoogleAdview = null;
    }

    @Override // android.app.Activity
    public void onPause() {
        super.onPause();
    }

    @Override // android.app.Activity
    protected void onDestroy() {
        super.onDestroy();
        System.gc();
    }

    /**
     * Formats milliseconds as hours:minutes:seconds.millis, with hours wrapping at 24 and millis
     * not zero-padded. Example: 3723045 gives 1 hour, 3723/60 = 62 mod 60 = 2 minutes, 3723 mod 60
     * = 3 seconds and 45 ms, so "01:02:03.45".
     */
    public String milsecToString(int val) {
        int seconds = (val / 1000) % 60;
        int minutes = ((val / 1000) / 60) % 60;
        int hours = (val / 3600000) % 24;
        int millis = val % 1000;
        return String.format("%02d:%02d:%02d.%d", Integer.valueOf(hours), Integer.valueOf(minutes), Integer.valueOf(seconds), Integer.valueOf(millis));
    }

    /**
     * Builds a slider from 0 to duration ms and makes it the only child of slidelayout, removing
     * any earlier one. Moving a thumb seeks to the new start, stores the range, and restarts
     * playback there with a new poll loop.
     */
    public void setOnSeekBar(int duration) {
        this.seekBar = new RangeSeekBar<>(0, Integer.valueOf(duration), this);
        this.seekBar.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener<Integer>() {
            @Override // jp.co.jallevio.videolivewallpaper.RangeSeekBar.OnRangeSeekBarChangeListener
            public void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar, Integer minValue, Integer maxValue) {
                VideoEditActivity.this.Seek(minValue.intValue());
                VideoEditActivity.this.MIN = minValue.intValue();
                // MIN2 is set to the requested start, replacing the player position that Seek just
                // stored.
                VideoEditActivity.this.MIN2 = VideoEditActivity.this.MIN;
                VideoEditActivity.this.MAX = maxValue.intValue();
                VideoEditActivity.this.tv_endtime.setText("  endTime:" + VideoEditActivity.this.milsecToString(VideoEditActivity.this.MAX));
                VideoEditActivity.this.mPlayer.start();
                VideoEditActivity.this.bExit = false;
                VideoEditActivity.this.btn_play.setText("Stop");
                new DurationCheck().execute();
            }
        });
        ViewGroup layout = (ViewGroup) findViewById(R.id.slidelayout);
        if (layout == null) {
            Log.e("isnull", "Layout is null");
        } else {
            layout.removeAllViews();
            layout.addView(this.seekBar);
        }
    }

    /**
     * Moves the player to val ms and shows val on the time label. If seekTo or getCurrentPosition
     * throws, the player is released and set to null. Later calls then skip the seek but still
     * update the label.
     */
    public void Seek(int val) {
        try {
            if (this.mPlayer != null) {
                this.mPlayer.seekTo(val);
                this.MIN2 = this.mPlayer.getCurrentPosition();
            }
        } catch (Exception e) {
            Log.d("TAGTAG", "seek To exception");
            if (this.mPlayer != null) {
                this.mPlayer.release();
                this.mPlayer = null;
            }
        }
        this.tv_time.setText(milsecToString(val));
    }

    @Override // android.view.SurfaceHolder.Callback
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override // android.view.SurfaceHolder.Callback
    public void surfaceCreated(SurfaceHolder holder) {
        // A player left over from an earlier surface is reset rather than recreated, so it can
        // take a new data source.
        if (this.mPlayer == null) {
            this.mPlayer = new MediaPlayer();
        } else {
            this.mPlayer.reset();
        }
        try {
            this.mPlayer.setDataSource(this.fname);
            this.mPlayer.setDisplay(holder);
            // prepare() is synchronous, so the player is ready before this callback returns. A
            // failure anywhere in this block shows a toast with the exception message and closes
            // the activity.
            this.mPlayer.prepare();
            this.mPlayer.setOnPreparedListener(this.mPrepared);
            this.mPlayer.setOnCompletionListener(this.mComplete);
            this.mPlayer.setOnVideoSizeChangedListener(this.mSizeChange);
            this.mPlayer.setOnSeekCompleteListener(this.mSeekComplete);
        } catch (Exception e) {
            Toast.makeText(this, getResources().getString(R.string.movie_open_error) + e.getMessage(), Toast.LENGTH_LONG).show();
            finish();
        }
    }

    @Override // android.view.SurfaceHolder.Callback
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Releasing and nulling here means the next surfaceCreated builds a new MediaPlayer.
        if (this.mPlayer != null) {
            this.mPlayer.stop();
            this.mPlayer.release();
            this.mPlayer = null;
        }
    }

    @Override // android.app.Activity
    public boolean onKeyDown(int KeyCode, KeyEvent event) {
        // Only a back-key press (KEYCODE_BACK, ACTION_DOWN) sets bExit and finishes. Every other key
        // event, including the back-key release, is consumed by returning true.
        if (event.getAction() != KeyEvent.ACTION_DOWN || KeyCode != KeyEvent.KEYCODE_BACK) {
            return true;
        }
        // Setting bExit stops any running poll loop before the activity finishes.
        this.bExit = true;
        finish();
        return false;
    }

    @Override // com.nbpcorp.mobilead.sdk.MobileAdListener
    public void onReceive(int errorCode) {
        Log.d("TAG", "onReceive" + errorCode);
        // Codes 0 and 104 take the success path; any other code falls back to the Google banner.
        if (errorCode == 0 || errorCode == 104) {
            this.naverAdLayout.setVisibility(View.VISIBLE);
            this.googleAdLayout.setVisibility(View.INVISIBLE);
            this.livewallpaperAdLayout.setVisibility(View.INVISIBLE);
            if (this.mNaverAdView != null) {
                // Even on a success code, the Google banner is requested instead when no Naver ad
                // is available.
                if (this.mNaverAdView.isAdAvailable()) {
                    this.mNaverAdView.start();
                    this.naverAdLayout.setVisibility(View.VISIBLE);
                    this.googleAdLayout.setVisibility(View.INVISIBLE);
                    this.livewallpaperAdLayout.setVisibility(View.INVISIBLE);
                    return;
                }
                this.naverAdLayout.setVisibility(View.INVISIBLE);
                this.googleAdLayout.setVisibility(View.VISIBLE);
                this.livewallpaperAdLayout.setVisibility(View.INVISIBLE);
                AdRequest re = new AdRequest();
                re.setTesting(false);
                this.mGoogleAdview.loadAd(re);
                return;
            }
            return;
        }
        Log.d("TAG", "MAINSETTING NAVER AD FAIL Error Code :" + errorCode);
        this.naverAdLayout.setVisibility(View.INVISIBLE);
        this.googleAdLayout.setVisibility(View.VISIBLE);
        this.livewallpaperAdLayout.setVisibility(View.INVISIBLE);
        AdRequest re2 = new AdRequest();
        re2.setTesting(false);
        this.mGoogleAdview.loadAd(re2);
    }

    @Override // com.google.ads.AdListener
    public void onDismissScreen(Ad ad) {
    }

    @Override // com.google.ads.AdListener
    public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode errorCode) {
        // A Google failure switches back to the Naver layout and leaves the fallback layout's
        // visibility as it was.
        this.naverAdLayout.setVisibility(View.VISIBLE);
        this.googleAdLayout.setVisibility(View.INVISIBLE);
        if (this.mNaverAdView != null) {
            this.mNaverAdView.start();
        }
    }

    @Override // com.google.ads.AdListener
    public void onLeaveApplication(Ad ad) {
    }

    @Override // com.google.ads.AdListener
    public void onPresentScreen(Ad ad) {
    }

    @Override // com.google.ads.AdListener
    public void onReceiveAd(Ad ad) {
        // A loaded Google ad shows its own layout and hides the other two.
        this.naverAdLayout.setVisibility(View.INVISIBLE);
        this.googleAdLayout.setVisibility(View.VISIBLE);
        this.livewallpaperAdLayout.setVisibility(View.INVISIBLE);
    }

    // Updates the time label while playing and pauses once the selected end point is reached.
    class DurationCheck extends AsyncTask<Void, Integer, Void> {
        DurationCheck() {
        }

        @Override // android.os.AsyncTask
        protected void onPreExecute() {
        }

        @Override // android.os.AsyncTask
        protected Void doInBackground(Void... params) {
            // setcnt ensures MIN2 is recorded only for the first position seen below MIN during
            // this loop.
            int setcnt = 0;
            // Polls continuously, without sleeping, until bExit is set, the position reaches MAX,
            // or a player call throws. Each pass publishes the position for the time label.
            while (!VideoEditActivity.this.bExit) {
                try {
                    int currentDuration = VideoEditActivity.this.mPlayer.getCurrentPosition();
                    publishProgress(Integer.valueOf(currentDuration));
                    if (currentDuration < VideoEditActivity.this.MIN) {
                        if (setcnt == 0) {
                            VideoEditActivity.this.MIN2 = currentDuration;
                            Log.e("", "MIN2 set" + currentDuration);
                        }
                        setcnt = 1;
                    }
                    // Reaching MAX pauses playback and ends the loop, and onPostExecute then seeks
                    // back to MIN. Example: with a range of 2000 to 5000 ms, playback pauses at
                    // the first poll that reports 5000 or more.
                    if (currentDuration >= VideoEditActivity.this.MAX) {
                        VideoEditActivity.this.mPlayer.pause();
                        return null;
                    }
                } catch (Exception e) {
                    // Any exception here releases the player and ends the loop. mPlayer keeps its
                    // reference, so onPostExecute still calls Seek.
                    if (VideoEditActivity.this.mPlayer != null) {
                        VideoEditActivity.this.mPlayer.release();
                        return null;
                    }
                    return null;
                }
            }
            return null;
        }

        @Override // android.os.AsyncTask
        protected void onProgressUpdate(Integer... values) {
            // Runs on the UI thread, so the label can be changed here.
            VideoEditActivity.this.tv_time.setText(VideoEditActivity.this.milsecToString(values[0].intValue()));
        }

        @Override // android.os.AsyncTask
        protected void onPostExecute(Void result) {
            // Runs on the UI thread after every loop exit, whether by bExit, by reaching MAX or by
            // an exception. It resets the button text and returns to the range start.
            VideoEditActivity.this.btn_play.setText("Play");
            if (VideoEditActivity.this.mPlayer != null) {
                VideoEditActivity.this.Seek(VideoEditActivity.this.MIN);
            }
        }
    }
}
