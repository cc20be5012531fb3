/*
 * Runs the title screen. It sizes the logo and a three-button menu from screen metrics, shows the
 * saved sound setting, records launch counts, loads an ad, and builds the shared JC_GameData on a
 * background thread behind a progress dialog. Button handlers play a tap sound and then open the
 * pack, settings or help screen or a store listing. onSound flips and saves the "sound"
 * preference. All preferences go through the JC_GameData.CONFIGNAME file that the levels screen
 * also reads.
 */
package com.zenvalia.car.traffic.unblockcar;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import com.common.CommonValues;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class JC_MainActivity extends Activity {

	private Button soundBtn;
	private boolean onFlag;
	private AdView mAdView;
	private ImageView logoView;
	private RelativeLayout mainMenu;
	private CommonValues commonValues;
	ProgressDialog progressDialog;

	/* initialization function */
	private void init() {
		commonValues = new CommonValues(this);
		logoView = (ImageView) this.findViewById(R.id.logo);
		// The logo sits one ad height below the top, is 5/7 of the screen wide, and is half as
		// tall as it is wide.
		LayoutParams rlp = (LayoutParams) logoView.getLayoutParams();
		rlp.topMargin = commonValues.kAdHeight()*1;
		rlp.width = commonValues.kScreenWidth()*5/7;
		rlp.height = rlp.width/2;
		logoView.setLayoutParams(rlp);
		
		mainMenu = (RelativeLayout) this.findViewById(R.id.mainMenu);
		mainMenu.setPadding(0, commonValues.kAdHeight()/2, 0, 0);
		// The menu box is 3/7 of the screen wide and five thirds as tall, with width/3 taken
		// before the multiply. For example, a 700 px screen gives a box of 300 by 500.
		rlp = (LayoutParams) mainMenu.getLayoutParams();
		rlp.width = commonValues.kScreenWidth()*3/7;
		rlp.height = rlp.width/3*5;
		mainMenu.setLayoutParams(rlp);
		int buttonwidth = rlp.width;
		int buttontotalheight = rlp.height;
		
		Button playBtn = (Button) findViewById(R.id.playBtn);
		Button helpBtn = (Button) findViewById(R.id.helpBtn);
		soundBtn = (Button) findViewById(R.id.soundBtn);
		
		// Each button is width/3.4 tall, and the three are stacked at 0, 1/3 and 2/3 of the menu
		// height. In the 300 by 500 box, that makes them 88 px tall at top margins of 0, 166 and
		// 333.
		rlp = (LayoutParams) playBtn.getLayoutParams();
		rlp.height = (int) (buttonwidth/3.4);
		rlp.topMargin = 0;
		playBtn.setLayoutParams(rlp);
		
		rlp = (LayoutParams) helpBtn.getLayoutParams();
		rlp.height = (int) (buttonwidth/3.4);
		rlp.topMargin = buttontotalheight/3;
		helpBtn.setLayoutParams(rlp);

		rlp = (LayoutParams) soundBtn.getLayoutParams();
		rlp.height = (int) (buttonwidth/3.4);
		rlp.topMargin = buttontotalheight*2/3;
		soundBtn.setLayoutParams(rlp);
		
		TypefaceUtils.setButtonCustomFont(playBtn);
		TypefaceUtils.setButtonCustomFont(helpBtn);
		
		soundBtn = (Button) findViewById(R.id.soundBtn);
		SharedPreferences settings = getSharedPreferences(JC_GameData.CONFIGNAME,
				MODE_PRIVATE);
		// Sound defaults to on when it has never been saved, and the button image shows the stored
		// value.
		onFlag = settings.getBoolean("sound", true);
		
		if (onFlag) {
			soundBtn.setBackgroundResource(R.drawable.jc_soundon);
		} else {
			soundBtn.setBackgroundResource(R.drawable.jc_soundoff);
		}

	}

	public void onSound(View v) {
		// Change state
		onFlag = !onFlag;
		// onFlag starts from the value read in init, so the image, the field and the saved
		// preference stay in step.
		if (onFlag) {
			soundBtn.setBackgroundResource(R.drawable.jc_soundon);
		} else {
			soundBtn.setBackgroundResource(R.drawable.jc_soundoff);
		}

		// Save the data of sound.
		SharedPreferences settings = getSharedPreferences(JC_GameData.CONFIGNAME,
				MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean("sound", onFlag);
		// commit writes synchronously, so the new value is stored before the tap sound below
		// plays.
		editor.commit();
		
		// Play sound
		JC_TheSound.playTapSound(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Hide the ad when ads are blocked
		SharedPreferences settings = getSharedPreferences(JC_GameData.CONFIGNAME, MODE_PRIVATE);
		// mAdView is assigned in onCreate, which runs before onResume, so it is already set here.
		boolean adblk = settings.getBoolean("adblk", false);
		if (adblk) {
			mAdView.setVisibility(View.INVISIBLE);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// data_path and winCnt are set before the loader thread starts, so that thread sees the
		// files directory path.
		JC_GameData.data_path = getFilesDir().getPath();
		JC_GameData.winCnt = 0;

		SharedPreferences settings = getSharedPreferences(JC_GameData.CONFIGNAME,
			      MODE_PRIVATE);
			// LAUNCH_CNT goes up by one on each onCreate. firstin records the first launch time
			// only while it is still 0. One commit saves both values.
			int pcnt = settings.getInt("LAUNCH_CNT", 0);
			pcnt++;
			SharedPreferences.Editor editor = settings.edit();
			editor.putInt("LAUNCH_CNT", pcnt);
			long firstin = settings.getLong("firstin", 0);
			if (firstin == 0) {
				firstin = System.currentTimeMillis();
				editor.putLong("firstin", firstin);
			}
			editor.commit();
		
		init();
		
		// Create an ad.
	    mAdView = (AdView)findViewById(R.id.ad_view);

	    // Create an ad request.
	    AdRequest adRequest = new AdRequest.Builder().build();

	    // Start loading the ad.
	    mAdView.loadAd(adRequest);
	    
		// The dialog is indeterminate, and the thread below dismisses it once getInstance returns.
		progressDialog = ProgressDialog.show(this, "", "Loading ...", true, false);
		// Game data is built off the UI thread while the dialog, non-cancelable from the start,
		// blocks input.
		new Thread() {
			@Override
			public void run() {
				JC_GameData.getInstance(JC_MainActivity.this);
				progressDialog.dismiss();
			}
		}.start();
	    
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	/**
	 * Each navigation handler plays the tap sound before starting the next activity.
	 */
	public void onPlay(View v) {
		JC_TheSound.playTapSound(this);

		Intent intent = new Intent(this, JC_PackActivity.class);
		startActivity(intent);
	}

	public void onSettings(View v) {
		JC_TheSound.playTapSound(this);

		Intent intent = new Intent(this, JC_SettingsActivity.class);
		startActivity(intent);
	}

	public void onHelp(View v) {
		JC_TheSound.playTapSound(this);

		Intent intent = new Intent(this, JC_HelpActivity.class);
		startActivity(intent);
	}

	public void onMore(View v) {
		JC_TheSound.playTapSound(this);
		
		Uri uri = Uri.parse("https://play.google.com/store/apps/developer?id=Sample+Studio");
		// Hands the store URI to whatever app handles ACTION_VIEW for it.
		Intent it = new  Intent(Intent.ACTION_VIEW, uri);
		startActivity(it);
		
	}

	@Override
	public void onBackPressed() {
		// Only defers to the default behaviour, which finishes this activity.
		super.onBackPressed();
	}
}
