/*
 * Shows the settings screen with one sound toggle, stored as the "sound" boolean in the
 * preferences file named by JC_GameData.CONFIGNAME. init sizes the header and button from the
 * screen width and ad height and shows the stored state; onSound flips it, updates the label and
 * writes it back.
 */
package com.zenvalia.car.traffic.unblockcar;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.common.CommonValues;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class JC_SettingsActivity extends Activity{

	private CommonValues commonValues;
	private Button headerBtn;
	private Button soundBtn;
	
	/**
	 * Current sound setting, mirroring the stored value; true when the key is absent.
	 */
	private boolean onFlag;
	
	public void init(){
		commonValues = new CommonValues(this);
		headerBtn = (Button) findViewById(R.id.settingHeader);
		RelativeLayout.LayoutParams headerParams = (RelativeLayout.LayoutParams)headerBtn.getLayoutParams();
		// Header and button are half the screen wide; heights and text sizes use integer math on
		// the ad height, so 150 px gives a 150 px header with 100 px text and a 112 px button with
		// 75 px text.
		headerParams.width = commonValues.kScreenWidth()/2;
		headerParams.height = commonValues.kAdHeight();
		headerParams.topMargin = (int)(commonValues.kAdHeight()*1.5);
		headerBtn.setLayoutParams(headerParams);
		headerBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, commonValues.kAdHeight()*2/3);
		
		
		
		soundBtn = (Button)findViewById(R.id.soundBtn);
		RelativeLayout.LayoutParams soundParams = (RelativeLayout.LayoutParams)soundBtn.getLayoutParams();
		soundParams.width = commonValues.kScreenWidth()/2;
		soundParams.height = commonValues.kAdHeight()*3/4;
		soundBtn.setLayoutParams(soundParams);
		soundBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, commonValues.kAdHeight()*1/2);
		
		SharedPreferences settings = getSharedPreferences(JC_GameData.CONFIGNAME, MODE_PRIVATE);
		onFlag = settings.getBoolean("sound", true);
		if (onFlag)	soundBtn.setText("Sound : ON");
		else soundBtn.setText("Sound : OFF");
	}
	
	
	/**
	 * The label is updated before saving; commit writes synchronously, so the new value is stored
	 * by the time the tap sound plays.
	 */
	public void onSound(View v){
		onFlag = !onFlag;
		if (onFlag)	soundBtn.setText("Sound : ON");
		else soundBtn.setText("Sound : OFF");
		
		SharedPreferences settings = getSharedPreferences(JC_GameData.CONFIGNAME, MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean("sound", onFlag);
		// Commit the edits!
		editor.commit();
		
		JC_TheSound.playTapSound(this);
	}
	
	
	private AdView mAdView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings);
		init();
		mAdView = (AdView) findViewById(R.id.ad_view);
	    AdRequest adRequest = new AdRequest.Builder()	  
		  .build();
	    mAdView.loadAd(adRequest);
	    
	}
	
	
	
}
