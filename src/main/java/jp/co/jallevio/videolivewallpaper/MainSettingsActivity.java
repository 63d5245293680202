/*
 * Settings screen where the user picks a video from the device's media store, trims it in
 * VideoEditActivity, sets a volume, and saves the result into the shared preferences file named in
 * Common. The select button runs LoadVideoTask, which queries the media store off the UI thread,
 * caches one thumbnail per video in the app's files directory, and shows the list in a dialog.
 * Tapping a row starts VideoEditActivity for a result; onActivityResult keeps the returned values
 * in the sel_* fields and sets newvideoselected. The save dialog always writes the volume but
 * writes the video fields only while that flag is set. Separately, the network state and the UI
 * language pick which of three ad containers is shown, and the ad listener callbacks switch
 * between them as loads succeed or fail.
 */
package jp.co.jallevio.videolivewallpaper;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdView;
import com.nbpcorp.mobilead.sdk.MobileAdListener;
import com.nbpcorp.mobilead.sdk.MobileAdView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;

public class MainSettingsActivity extends Activity implements View.OnClickListener, MobileAdListener, AdListener {

	/**
	 * Ad containers that initLayout and the ad callbacks toggle between VISIBLE and INVISIBLE.
	 */
	LinearLayout naverAdLayout = null, googleAdLayout = null, livewallpaperAdLayout =null;

	
	/**
	 * Both banner views stay null when there is no network at startup; they are only assigned in
	 * the connected branch of initLayout.
	 */
	private MobileAdView mNaverAdView=null;
	private AdView mGoogleAdview = null;
	
	private SeekBar volumeseekbar;
	private TextView tv_title, tv_volume;
	private ImageView img_current;
	
	/**
	 * Pending selection returned by the edit screen; held in memory until the save dialog copies
	 * it into preferences.
	 */
	private String sel_fname,sel_title;
	private int sel_min=0,sel_max=0,sel_vol=0;
	/**
	 * Set by a successful edit result and cleared by the select button and by each save, so an old
	 * selection is never written twice.
	 */
	private boolean newvideoselected=false;
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mainsettings);
		

		initLayout();
	}
	private void initLayout() {
		
		Button btn_videoselect = (Button) findViewById(R.id.btn_selectvideo);
		btn_videoselect.setOnClickListener(this);

		Button btn_save = (Button) findViewById(R.id.btn_save);
		btn_save.setOnClickListener(this);
		
		SharedPreferences mPref = getSharedPreferences(Common.PREF_FILE_NAME,  Context.MODE_PRIVATE);
		String filePath = getFilesDir().getAbsolutePath();
		String title = mPref.getString(Common.PREF_KEY_FILETITLE, "");
		// Same "<id>_<title>.bmp" naming that mGetBVideoList uses when caching thumbnails, so the
		// saved title is enough to find the stored image.
		String thumbfilename = title+".bmp";							
		String thumbfilepath = filePath+"/"+thumbfilename;
		img_current = (ImageView)findViewById(R.id.img_currentselected);
		tv_title = (TextView)findViewById(R.id.tv_currentselected);
		Log.d("TAGTAG", "thmbfilepath:"+thumbfilepath );
		File f = new File(thumbfilepath);
		// Without a cached thumbnail the image and title views keep whatever the layout gives
		// them.
		if(f.exists()){
			img_current.setImageBitmap(BitmapFactory.decodeFile(thumbfilepath));

			// stored title is "<id>_<title>"; drop the id part for display
			String[] tmptitle = title.split("_");
			String _title="";
			// Joins every part after the id with no separator, e.g. stored title "42_my_clip"
			// splits into [42, my, clip] and displays as "myclip".
			for(int i=1;i<tmptitle.length;i++){
				_title += tmptitle[i];
			}
			tv_title.setText(_title);
		}
		
		tv_volume = (TextView)findViewById(R.id.tv_volume);
		volumeseekbar = (SeekBar)findViewById(R.id.sekkbar_volume);
		volumeseekbar.setMax(100);
		// Volume is a percentage on a 0..100 bar; 0 is used when nothing has been saved yet.
		sel_vol = mPref.getInt(Common.PREF_KEY_VOLUME, 0);
		volumeseekbar.setProgress(sel_vol);
		tv_volume.setText(sel_vol+"%");
		
		// The listener is attached after setProgress, so the initial value does not pass through
		// it, which is why the label is set by hand just above.
		volumeseekbar.setOnSeekBarChangeListener(seekbarListener);
		
	
		naverAdLayout = (LinearLayout) findViewById(R.id.naveradlayout_mainsetting);
		googleAdLayout = (LinearLayout) findViewById(R.id.googleadlayout_mainsetting);
		livewallpaperAdLayout = (LinearLayout) findViewById(R.id.livewallpapermakerlayout_mainsetting);

		// Only the language code is compared: "ko" shows the MobileAdView container, any other
		// language the AdView container.
		String curLanguage = getResources().getConfiguration().locale
				.getLanguage();

		if (Common.getNetworkStatus(getApplicationContext())) {
			Log.d("Network", "Network status connected");
			mNaverAdView = (MobileAdView) findViewById(R.id.ad_mainsetting_naver);
			// Test mode follows BuildConfig.DEBUG.
			mNaverAdView.setTest(BuildConfig.DEBUG); 	
			mNaverAdView.setListener(this);
			mNaverAdView.useAnimation(true); 
			mNaverAdView.setChannelID("YOUR_NAVER_CHANNEL_ID");	

			mGoogleAdview = (AdView) findViewById(R.id.ad_mainsetting_google);
			mGoogleAdview.setAdListener(this);
			// The request is built in both branches but only loaded when the AdView container is
			// the one shown.
			AdRequest re = new AdRequest();
			re.setTesting(BuildConfig.DEBUG);

			if (curLanguage.equals("ko")) {
				if(mNaverAdView !=null){
					mNaverAdView.start();
				}
				naverAdLayout.setVisibility(View.VISIBLE);
				googleAdLayout.setVisibility(View.INVISIBLE);
				livewallpaperAdLayout.setVisibility(View.INVISIBLE);

			} else {
				naverAdLayout.setVisibility(View.INVISIBLE);
				googleAdLayout.setVisibility(View.VISIBLE);
				livewallpaperAdLayout.setVisibility(View.INVISIBLE);
				mGoogleAdview.loadAd(re);
			}
		} else {
			Log.d("Network", "Network status not connected");
			naverAdLayout.setVisibility(View.INVISIBLE);
			googleAdLayout.setVisibility(View.INVISIBLE);
			livewallpaperAdLayout.setVisibility(View.VISIBLE);
			mNaverAdView = null;
			mGoogleAdview = null;
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == 999) {
			sel_min = data.getIntExtra("MIN_VAL", 0);
			sel_max = data.getIntExtra("MAX_VAL", 0);
			sel_fname = data.getStringExtra("FILE_PATH");
			sel_title = data.getStringExtra("FILE_TITLE");
			
			String filePath = getFilesDir().getAbsolutePath();
			
			 // Rebuilds the thumbnail path from the returned title, which is expected in the
			 // "<id>_<title>" form sent when the row was tapped.
			 String thumbfilename = sel_title+".bmp";							
			 String thumbfilepath = filePath+"/"+thumbfilename;

			img_current = (ImageView)findViewById(R.id.img_currentselected);
			tv_title = (TextView)findViewById(R.id.tv_currentselected);
			Log.d("TAGTAG", "thmbfilepath:"+thumbfilepath );
			File f = new File(thumbfilepath);
			if(f.exists()){
				img_current.setImageBitmap(BitmapFactory.decodeFile(thumbfilepath));
				String[] tmptitle = sel_title.split("_");
				String _title="";
				for(int i=1;i<tmptitle.length;i++){
					_title += tmptitle[i];
				}
				tv_title.setText(_title);
			}
			// Lets the save dialog write the new video fields.
			newvideoselected=  true;
		}
	}
	@Override
	public void onResume(){
		super.onResume();
	}
	@Override
	public void onPause(){
		super.onPause();
	
	}
	private void makeVideoSelectDlg(){
		new LoadVideoTask().execute();
	}
	/**
	 * Each execute() uses a new task, so its fields start empty. onPreExecute shows a spinner and
	 * inflates the list view on the UI thread, doInBackground builds the list and adapter, and
	 * onPostExecute binds them and shows the selection dialog.
	 */
	private class LoadVideoTask extends AsyncTask<Void, Void, Void> {
		ProgressDialog progressDialog = null;

		LayoutInflater layout;
		View v;
		ListView lv_videoSelect;

		AlertDialog videoListDialog;

		ArrayList<VideoInfo> videolist;
		VideoListAdapter videolistadapter;
		@Override
		protected void onPreExecute() {

			Resources res = getResources();
			if (progressDialog != null) {
				progressDialog.dismiss();
			} else {
				progressDialog = new ProgressDialog(MainSettingsActivity.this);
				progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				progressDialog.setMessage(res.getString(R.string.loading_video_list));
				progressDialog.setCancelable(false);
				progressDialog.show();
			}

			layout = getLayoutInflater();
			v = layout.inflate(R.layout.list_view_videselect, null);
			lv_videoSelect = (ListView) v.findViewById(R.id.lv_videolist);

		}

		@Override
		protected Void doInBackground(Void... params) {
			// Runs on the background thread, so thumbnail extraction and file writes in
			// mGetBVideoList stay off the UI thread.
			videolist = mGetBVideoList();
			videolistadapter = new VideoListAdapter(MainSettingsActivity.this, R.layout.list_view_videoselect_row, videolist);
		
			return null;
		}
		@Override
		protected void onPostExecute(Void unuse){
			lv_videoSelect.setAdapter(videolistadapter);
			lv_videoSelect.setOnItemClickListener(new AdapterView.OnItemClickListener()
            {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                {
                	Intent intent = null;
                	intent = new Intent(MainSettingsActivity.this, VideoEditActivity.class);
                	// The click position indexes videolist directly because the adapter shows that
                	// same list in the same order.
                	intent.putExtra("filepath", videolist.get(position).mVideoFilePath);
                	// Sends the title as "<id>_<title>", the same form used for cached thumbnail
                	// names; e.g. id 42 and title "Beach" give "42_Beach".
                	intent.putExtra("title", videolist.get(position).mVideoId+"_"+videolist.get(position).mVideoTitle);
                	startActivityForResult(intent,999);
                	// videoListDialog is assigned below when the dialog is shown, which happens
                	// before any row can be clicked.
                	videoListDialog.dismiss();
                }
            });
			// The spinner is dismissed before the list dialog appears so the two are not on screen
			// together.
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			videoListDialog = new AlertDialog.Builder(MainSettingsActivity.this).setIcon(R.drawable.video_dialog_icon)
					.setTitle(MainSettingsActivity.this.getApplicationContext().getResources().getString(R.string.select_video))
					.setView(v)
					.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					}).show();
		}
	}

	/**
	 * Adapter over a fixed list built in the background; getItemId simply returns the position.
	 */
	private class VideoListAdapter extends BaseAdapter {

		Context mContext;
		ArrayList<VideoInfo> mVideolist;
		private int layout;

		LayoutInflater mInflater;

		public VideoListAdapter(Activity mActivity, int lvRowlayout, ArrayList<VideoInfo> mList) {
			mContext = mActivity;

			mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			layout = lvRowlayout;
			mVideolist = mList;
		}

		@Override
		public int getCount() {
			return mVideolist.size();
		}

		@Override
		public Object getItem(int position) {
			return mVideolist.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// Inflates a row only when no recycled view is offered; otherwise the recycled row's
			// image and text are overwritten.
			if (convertView == null) {
				convertView = mInflater.inflate(layout, parent, false);
			}
			VideoInfo item = mVideolist.get(position);

			ImageView img_videothumb = (ImageView) convertView.findViewById(R.id.img_video_thumb);
			// Decodes the cached thumbnail from disk each time a row is bound.
			img_videothumb.setImageBitmap(BitmapFactory.decodeFile(item.mThumbnailPath));

			TextView tv_videoname = (TextView) convertView.findViewById(R.id.tv_video_name);
			tv_videoname.setText(item.mVideoTitle);

			return convertView;
		}
	}

	/**
	 * Queries every external video with no filter or sort order and builds one VideoInfo per row.
	 * It returns an empty list when the cursor is null or has no rows. As a side effect, it writes
	 * a thumbnail file for each video that does not have one yet.
	 */
	public ArrayList<VideoInfo> mGetBVideoList() {
		ArrayList<VideoInfo> mTempVideoList = new ArrayList<MainSettingsActivity.VideoInfo>();
		String[] proj = { MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA, MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.Media.SIZE, MediaStore.Video.Media.TITLE, MediaStore.Video.Media.DURATION,
				MediaStore.Video.Media.DATE_ADDED, MediaStore.Video.Media.RESOLUTION
		};

		// managedQuery ties the cursor's lifecycle to this activity, so it is not closed here.
		Cursor mVideoCursor = managedQuery(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, proj, null, null, null);
		if (mVideoCursor != null && mVideoCursor.moveToFirst()) {
			int id = mVideoCursor.getColumnIndex(MediaStore.Video.Media._ID);
			int size = mVideoCursor.getColumnIndex(MediaStore.Video.Media.SIZE);
			int title = mVideoCursor.getColumnIndex(MediaStore.Video.Media.TITLE);
			int data = mVideoCursor.getColumnIndex(MediaStore.Video.Media.DATA);
			int duration = mVideoCursor.getColumnIndex(MediaStore.Video.Media.DURATION);
			int date = mVideoCursor.getColumnIndex(MediaStore.Video.Media.DATE_ADDED);
			do {
				VideoInfo mTempCommonData = new VideoInfo();

				String filename = mVideoCursor.getString(data);
				// DATE_ADDED is stored in seconds and Date needs milliseconds, e.g. 1,500,000,000
				// s becomes 1,500,000,000,000 ms.
				long video_date = mVideoCursor.getLong(date) * 1000;
				Date mDate = new Date(video_date);
				mTempCommonData.mVideoId = mVideoCursor.getLong(id);

				mTempCommonData.mVideoFilePath = filename;
				mTempCommonData.mVideoAddDate = mDate.toString();
				mTempCommonData.mVideoDuration = mVideoCursor.getLong(duration);
				mTempCommonData.mVideoSize = mVideoCursor.getLong(size);
				mTempCommonData.mVideoTitle = mVideoCursor.getString(title);

				// Makes sure the files directory exists before thumbnails are written into it.
				String filePath = getFilesDir().getAbsolutePath();
				File file = new File(filePath);
				if (!file.exists()) {
					file.mkdir();
				}

				// Prefixing the media id keeps names distinct when two videos share a title, e.g.
				// "42_Beach.bmp" and "57_Beach.bmp".
				String thumbfilename = mVideoCursor.getLong(id) + "_" + mVideoCursor.getString(title) + ".bmp";
				String thumbfilepath = filePath + "/" + thumbfilename;

				// generate and cache the thumbnail only once per video
				if (!(new File(thumbfilepath).exists())) {
					// MICRO_KIND asks for a small frame; a null result, when no frame can be
					// taken, falls back to a bundled drawable.
					Bitmap thumb = ThumbnailUtils.createVideoThumbnail(filename, MediaStore.Video.Thumbnails.MICRO_KIND);
					if (thumb == null) {
						thumb = BitmapFactory.decodeResource(getResources(), R.drawable.cannoteditvideo);
					}
					if (thumb != null) {
						ByteArrayOutputStream stream = new ByteArrayOutputStream();
						// The image is written as JPEG at quality 100; BitmapFactory later reads
						// it by its content, not by its ".bmp" extension.
						thumb.compress(Bitmap.CompressFormat.JPEG, 100, stream);
						@SuppressWarnings("resource")
						FileOutputStream os;
						try {
							// openFileOutput writes into getFilesDir(), the same directory as
							// thumbfilepath. Failures are only logged, so the row is still added
							// with this path.
							os = openFileOutput(thumbfilename, Context.MODE_APPEND);
							os.write(stream.toByteArray());
							os.close();
						} catch (FileNotFoundException e) {
							Log.d("TAG4", "thumb fileNotFound Exception");
							e.printStackTrace();
						} catch (IOException e) {
							Log.d("TAG4", "thumb IO Exception");
							e.printStackTrace();
						}
						catch (Exception e){
							Log.d("TAG4", "thumb Exception");
							e.printStackTrace();
						}
						Log.d("TAG4", "thumb write end");

					}
				}
				// Set even when writing failed, in which case getView decodes a missing file.
				mTempCommonData.mThumbnailPath = thumbfilepath;

				mTempVideoList.add(mTempCommonData);

			} while (mVideoCursor.moveToNext());
		}

		return mTempVideoList;
	}
	/**
	 * One media-store row as copied by mGetBVideoList; width and height are not filled there.
	 */
	public class VideoInfo {
		public long mVideoId = 0;
		public long mVideoSize = 0;
		public long mVideoDuration = 0;
		public String mVideoFilePath = null;
		public String mVideoTitle = null;		
		public String mVideoAddDate;
		public String mThumbnailPath = null;
		public int mVideoWidth = 0;
		public int mVideoHeight = 0;
	}
	
	
	 /**
	  * Three-button confirm dialog. The neutral and positive buttons both save, the neutral one
	  * then opens the system live wallpaper chooser, and the negative one only closes the dialog.
	  */
	 private void showSaveConfirmDialog(){
	    	 new AlertDialog.Builder(this)
	            .setIcon(R.drawable.icon)
	            .setTitle(getResources().getString(R.string.save_confirm_title))
	            .setMessage(getResources().getString(R.string.save_confirm_msg))
	            .setNeutralButton(getResources().getString(R.string.save_confirm_gosetting),
	            		new DialogInterface.OnClickListener() {
				            @Override
				            public void onClick(DialogInterface dialog, int id) {
				            	System.gc();
				            	SharedPreferences mPref = getSharedPreferences(Common.PREF_FILE_NAME,  Context.MODE_PRIVATE);
				  				SharedPreferences.Editor editor = mPref.edit();	
				  				
				  				// Volume is written on every save, even when no new video was
				  				// picked.
				  				editor.putInt(Common.PREF_KEY_VOLUME, sel_vol);
				  				
				  				if(newvideoselected){
					  				editor.putInt(Common.PREF_KEY_MIN, sel_min);
					  				editor.putInt(Common.PREF_KEY_MAX, sel_max);
					  				editor.putString(Common.PREF_KEY_FILEPATH, sel_fname);
					  				editor.putString(Common.PREF_KEY_FILETITLE, sel_title);
				  				}
				  				// Stores the save time, so the value under SETTING_SAVED differs
				  				// on each save.
				  				editor.putLong(Common.PREF_KEY_SETTING_SAVED,System.currentTimeMillis());

				  				// commit() writes synchronously, so the preferences are on disk
				  				// before the activity finishes.
				  				editor.commit();
				  				newvideoselected=false;
				  				MainSettingsActivity.this.finish();
				  				
				  				Intent intent = new Intent();
				  				// Opens the system live wallpaper chooser, where the user can
				  				// apply the wallpaper.
				  				intent.setAction("android.service.wallpaper.LIVE_WALLPAPER_CHOOSER");
				  				startActivity(intent);
				  				MainSettingsActivity.this.finish();
				            }
	            		}
	            )
	            .setPositiveButton(getResources().getString(R.string.save_confirm_ok), new DialogInterface.OnClickListener() {
	                @Override
	                public void onClick(DialogInterface dialog, int id) {
	                	
	                	System.gc();
	                	SharedPreferences mPref = getSharedPreferences(Common.PREF_FILE_NAME,  Context.MODE_PRIVATE);
	  					SharedPreferences.Editor editor = mPref.edit();	
	  					editor.putInt(Common.PREF_KEY_VOLUME, sel_vol);
	  					
	  					if(newvideoselected){
	  						editor.putInt(Common.PREF_KEY_MIN, sel_min);
	  		  				editor.putInt(Common.PREF_KEY_MAX, sel_max);
	  		  				editor.putString(Common.PREF_KEY_FILEPATH, sel_fname);
	  		  				editor.putString(Common.PREF_KEY_FILETITLE, sel_title);
	  					}
	  					// Same save as the neutral button, without opening the chooser.
	  					editor.putLong(Common.PREF_KEY_SETTING_SAVED,System.currentTimeMillis());
	  					editor.commit();
	  					newvideoselected=false;
	  					MainSettingsActivity.this.finish();
	                }
	            }).setNegativeButton(getResources().getString(R.string.save_confirm_cancel), new DialogInterface.OnClickListener() {
	                @Override
	                public void onClick(DialogInterface dialog, int id) {
	                    dialog.dismiss();
	                }
	            }).show();
	 }
	@Override
	public void onClick(View v) {
		switch(v.getId()){
			
		case R.id.btn_selectvideo:
			// Discards any earlier pending selection until a new edit result arrives.
			newvideoselected =false;
			makeVideoSelectDlg();
			
			break;
		case R.id.btn_save:
			Log.d("TAGTAG", "on click save");
			showSaveConfirmDialog();

			break;
		}
	}
	 private SeekBar.OnSeekBarChangeListener seekbarListener = new SeekBar.OnSeekBarChangeListener() {
			
		    // Keeps the 0..100 value in memory only; it reaches preferences when a save button is
		    // pressed.
		    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		        sel_vol = progress;
		        tv_volume.setText(sel_vol+"%");
		    }

		    public void onStartTrackingTouch(SeekBar seekBar) {
		       
		    }

		    public void onStopTrackingTouch(SeekBar seekBar) {

		    }
		};
	@Override
	public void onReceive(int errorCode) {
		Log.d("TAG","onReceive" + errorCode);
		if (errorCode == 0 || errorCode == 104) {
			naverAdLayout.setVisibility(View.VISIBLE);
			googleAdLayout.setVisibility(View.INVISIBLE);
			livewallpaperAdLayout.setVisibility(View.INVISIBLE);
			if (mNaverAdView != null) {
				if (mNaverAdView.isAdAvailable()) {
					mNaverAdView.start();
					naverAdLayout.setVisibility(View.VISIBLE);
					googleAdLayout.setVisibility(View.INVISIBLE);
					livewallpaperAdLayout.setVisibility(View.INVISIBLE);
				} else {
					naverAdLayout.setVisibility(View.INVISIBLE);
					googleAdLayout.setVisibility(View.VISIBLE);
					livewallpaperAdLayout.setVisibility(View.INVISIBLE);
					AdRequest re = new AdRequest();
					re.setTesting(BuildConfig.DEBUG);
					mGoogleAdview.loadAd(re);
				}
			}

		} // if result
		else {
			Log.d("TAG", "MAINSETTING NAVER AD FAIL Error Code :" + errorCode);
			naverAdLayout.setVisibility(View.INVISIBLE);
			googleAdLayout.setVisibility(View.VISIBLE);
			livewallpaperAdLayout.setVisibility(View.INVISIBLE);
			AdRequest re = new AdRequest();
			re.setTesting(BuildConfig.DEBUG);
			mGoogleAdview.loadAd(re);
		}

	} // onReceive

	@Override
	public void onDismissScreen(Ad arg0) {
		
	}

	@Override
	public void onFailedToReceiveAd(Ad arg0, AdRequest.ErrorCode arg1) {
		naverAdLayout.setVisibility(View.VISIBLE);
		googleAdLayout.setVisibility(View.INVISIBLE);
		if(mNaverAdView!=null){
			mNaverAdView.start();
		}
		
	}

	@Override
	public void onLeaveApplication(Ad arg0) {
		
	}

	@Override
	public void onPresentScreen(Ad arg0) {
		
	}

	@Override
	public void onReceiveAd(Ad arg0) {
		naverAdLayout.setVisibility(View.INVISIBLE);
		googleAdLayout.setVisibility(View.VISIBLE);
		livewallpaperAdLayout.setVisibility(View.INVISIBLE);
		
	}
	
	
}
