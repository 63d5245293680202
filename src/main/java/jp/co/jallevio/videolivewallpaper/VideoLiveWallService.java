/*
 * Plays a video as a live wallpaper, looping between a start and an end position kept in the
 * "videoprefs" preferences. Each surface change builds a fresh MediaPlayer on that surface, loads
 * either the saved file path or the bundled raw video, and applies the volume. A DurationCheck
 * task then starts playback and polls the position on a background thread until the end position
 * is reached or the wallpaper is hidden. On reaching the end, or on natural completion, playback
 * seeks back to the start and a new task is launched. Preference changes either reload the source
 * or flag a volume change for the next task to apply.
 */
package jp.co.jallevio.videolivewallpaper;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.service.wallpaper.WallpaperService;
import android.util.Log;
import android.view.SurfaceHolder;

import java.io.IOException;

public class VideoLiveWallService extends WallpaperService {

	@Override
	public Engine onCreateEngine() {
		return new LiveWallEngine(this);
	}

	public class LiveWallEngine extends Engine implements
			SharedPreferences.OnSharedPreferenceChangeListener {

		private Context mContext = null;
		private SurfaceHolder mHolder = null;
		private MediaPlayer mp;
		private SharedPreferences mPref = null;
		/**
		 * Volatile because the polling loop reads it on a background thread while the engine
		 * callbacks write it.
		 */
		private volatile boolean isVisible = false;
		private DurationCheck durationCheckTask;
		private MySurfaceHolder myholder;

		// 画面サイズ縦横選択
		private int displayWidth = 0;
		private int displayHeight = 0;

		// 音量変更フラグ
		private boolean volchange = false;

		// コンストラクタ Context 保存 SurfaceHolder作成 SharedPreferences 保存 OnSharedChangeListener
		// 設定
		public LiveWallEngine(Context context) {
			super();

			mContext = context;
			mHolder = getSurfaceHolder();
			// Registering here routes every change to these keys into onSharedPreferenceChanged
			// until onDestroy unregisters.
			mPref = getSharedPreferences("videoprefs", Context.MODE_PRIVATE);
			mPref.registerOnSharedPreferenceChangeListener(this);
		}

		@Override
		public void onVisibilityChanged(boolean visible) {
			Log.d("TAG", "onVisiblility" + visible);

			// A false value ends the polling loop in doInBackground at its next check.
			isVisible = visible;

			// 表示時
			if (isVisible) {
				if (mp != null) {
					try {
						// スレッドが動いていない、スレッドが見つからない場合、スレッドを実行
						if (durationCheckTask.getStatus() != AsyncTask.Status.RUNNING
								&& durationCheckTask != null) {
							// A new task is needed because an AsyncTask instance runs only once;
							// its onPreExecute calls mp.start() to resume playback.
							durationCheckTask = new DurationCheck();
							durationCheckTask.execute();
						}
					} catch (Exception e) {

					}
				}
			} else {
				// 非表示時
				if (mp != null) {
					// Pausing keeps the current position, so playback resumes from there when the
					// wallpaper becomes visible again.
					mp.pause();
				}
			}
		}

		@Override
		public void onSurfaceCreated(SurfaceHolder holder) {
			super.onSurfaceCreated(holder);
			Log.d("TAG", "on SurfaceCreated");

			// This task is never executed; it only makes durationCheckTask non-null, which the
			// prepared and completion listeners require before they start a task.
			durationCheckTask = new DurationCheck();

		}

		@Override
		public void onSurfaceChanged(SurfaceHolder holder, int format,
				int width, int height) {
			super.onSurfaceChanged(holder, format, width, height);
			Log.d("TAG", "onSurfaceChanged");
			// メディアプレイヤーの再生、ロードなど
			displayHeight = height;
			displayWidth = width;

			// mediaplayer 初期設定
			if (mp != null) {
				mp.release();
			}
			// The earlier player is released first, so only one player is ever bound to the
			// current surface.
			mp = new MediaPlayer();
			myholder = new MySurfaceHolder(holder);
			mp.setDisplay(myholder);

			// 設定した最小値の値
			mp.seekTo(mPref.getInt("MIN_VAL", 0));
			// 準備完了後に、スレッドの実行
			mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer player) {
					Log.d("TAG", "onPrepared");
					try {
						//スレッドが存在していたら、最小値にシークを動かしてスレッド開始
						if (durationCheckTask != null) {
							Log.d("TAG", "exe durationCheck");
							// Seeking to the start before each task begins makes every loop play
							// from the saved start position.
							player.seekTo(mPref.getInt("MIN_VAL", 0));
							durationCheckTask = new DurationCheck();
							durationCheckTask.execute();
						}
					} catch (Exception e) {
					}
				}
			});

			try {
				 String path=mPref.getString("FILE_PATH", "");

				 // The empty default selects the bundled raw video through an android.resource
				 // URI.
				 if (path.equals("")) {
					 Uri uri = Uri.parse("android.resource://" +
							 getPackageName() + "/" +
							 R.raw.komorebi1);

					 mp.setDataSource(getApplicationContext(), uri);
					}else{
						mp.setDataSource(path);
					}
				mp.prepare();

			} catch (Exception e) {
				e.printStackTrace();
				Log.e("TAG", "error");
			}
			mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer player) {
					Log.d("TAG", "onCompletion");
					//最終地点から最小値までシーク 再スレッド開始
					player.seekTo(mPref.getInt("MIN_VAL", 0));
					try {
						if (durationCheckTask != null) {
							durationCheckTask = new DurationCheck();
							durationCheckTask.execute();
						}
					} catch (Exception ex) {

					}
				}
			});

			// Volume音量設定
			float volume = ((float) mPref.getInt("VOL_VAL", 0)) / 100;
			mp.setVolume(volume, volume);
		}

		@Override
		public void onSurfaceDestroyed(SurfaceHolder holder) {
			super.onSurfaceDestroyed(holder);
			mp.stop();
			mp.release();
		}

		@Override
		public void onDestroy() {
			super.onDestroy();
			mPref.unregisterOnSharedPreferenceChangeListener(this);
		}

		@Override
		public void onOffsetsChanged(float xOffset, float yOffset,
				float xOffsetStep, float yOffsetStep, int xPixelOffset,
				int yPixelOffset) {

		}

		@Override
		public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
				String key) {
			Log.d("TAGTAG", "onSharedPreferenceChanged" + key);

			if (key.equals("SETTING_SAVED")) {
				//動画再設定
				try {
					// reset returns the player to its idle state so a new source can be set;
					// prepareAsync then triggers onPrepared, which seeks to the start and starts a
					// task.
					mp.reset();
					String path=mPref.getString("FILE_PATH", "");

					 if (path.equals("")) {
						 Uri uri = Uri.parse("android.resource://" +
								 getPackageName() + "/" +
								 R.raw.komorebi1);

						 mp.setDataSource(getApplicationContext(), uri);
						}else{
							mp.setDataSource(path);
						}
					mp.prepareAsync();

				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalStateException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}else if(key.equals("VOL_VAL")){
				// The volume is not applied here; the next task applies it in onPreExecute.
				volchange =true;
			}
		}

		/**
		 * 非同期処理 再生位置が終了地点に達したかを監視する
		 *
		 */
		class DurationCheck extends AsyncTask<Void, Integer, Void> {
			private int MIN = 0;
			private int MAX = 0;
			private int currentpts = 0;

			@Override
			protected void onPreExecute() {
				Log.d("TAG", "Async onPre");

				//設定した開始地点と終了地点、音量調整をする
				MIN = mPref.getInt("MIN_VAL", 0);
				MAX = mPref.getInt("MAX_VAL", 0);

				if(volchange){
					float volume =((float) mPref.getInt("VOL_VAL", 0)) / 100;
					mp.setVolume(volume, volume);
					volchange=false;
				}
				mp.start();
			}

			@Override
			protected Void doInBackground(Void... params) {
				// A MAX of 0 means no end point is set: the loop is skipped and the video plays to
				// completion, where onCompletion restarts it.
				if (MAX != 0) {
					while (isVisible) {
						try {
							currentpts = mp.getCurrentPosition();
							// For example, with MAX at 5000 ms, the first poll reading 5000 or
							// more pauses playback and leaves the loop.
							if (currentpts >= MAX) {
								mp.pause();
								break;
							}
						} catch (Exception ex) {
							if (mp != null) {
								mp.release();
							}
							break;
						}
					}
				}
				return null;
			}

			// 最大値まで再生された場合、最小値に戻してスレッド再開
			@Override
			protected void onPostExecute(Void result) {
				// A loop that ended because the wallpaper was hidden leaves currentpts below MAX,
				// so no task is restarted until the wallpaper is visible again.
				if ((currentpts >= MAX) && MAX != 0) {
					Log.e("TAG", "onPost");
					if (mp != null) {
						mp.seekTo(MIN);
						try {
							if (durationCheckTask != null) {
								durationCheckTask = new DurationCheck();
								durationCheckTask.execute();
							}
						} catch (Exception ex) {

						}
					}
				}
			}
		}
	}
}
