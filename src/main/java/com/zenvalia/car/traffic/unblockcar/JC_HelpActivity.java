/*
 * Shows the help screen: a header button, a scroll view holding a tall help image, and an ad
 * banner. init sizes every view in pixels from the screen size and ad height that CommonValues
 * gives. It needs the layout from setContentView to be inflated first. onResume hides the banner
 * when the "adblk" preference is true.
 */
package com.zenvalia.car.traffic.unblockcar;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.ScrollView;

import com.common.CommonValues;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class JC_HelpActivity extends Activity
{
	private AdView			mAdView;
	private Button			helpHeader;
	private RelativeLayout	mainArea;
	private ScrollView		helpScrollView;
	private ImageView		helpImageView;
	private CommonValues	commonValues;

	public void init()
	{

		// Set helpHeader
		commonValues = new CommonValues(this);
		helpHeader = (Button) findViewById(R.id.helpHeader);
		LayoutParams lp = (LayoutParams) helpHeader.getLayoutParams();
		// The header is a third of the screen wide and width/2.3 high: on a 1080-pixel-wide screen
		// that gives 356 by 154.
		lp.width = (int) (commonValues.kScreenWidth() * 0.33);
		lp.height = (int) (lp.width / 2.3);
		int headHeight=lp.height; 
		lp.topMargin = (int)(commonValues.kAdHeight() * 0.5);
		helpHeader.setLayoutParams(lp);
		
		//Set header's font
		helpHeader.setTextSize(TypedValue.COMPLEX_UNIT_PX, commonValues.kAdHeight()*2/3);

		// Set mainArea
		mainArea = (RelativeLayout) findViewById(R.id.mainArea);
		LayoutParams ml = (LayoutParams) (mainArea.getLayoutParams());
		
		// The area's height is the screen height minus (5 ad heights minus the header height). At
		// density 3 the ad height is 150, so a 1920-pixel screen gives 1920 - (750 - 154) = 1324.
		ml.height = commonValues.kScreenHeight()-(commonValues.kAdHeight()*5-headHeight);
		ml.width = commonValues.kScreenWidth()-commonValues.kAdHeight();
		
		// The area starts two ad heights below the top of its parent.
		ml.topMargin=commonValues.kAdHeight()*2;

		mainArea.setLayoutParams(ml);

		int margin = commonValues.dpToPx(5);
		int width = ml.width;
		int height = ml.height;

		// Set helpScrollView
		helpScrollView = (ScrollView) findViewById(R.id.helpScroll);
		LayoutParams lp2 = (LayoutParams) helpScrollView.getLayoutParams();
		lp2.topMargin = margin;
		lp2.leftMargin = margin;
		lp2.bottomMargin = margin;
		lp2.rightMargin = margin;
		// The scroll view takes the area's full size, with a 5 dp margin on every side.
		lp2.width = width;
		lp2.height = height;
		helpScrollView.setLayoutParams(lp2);

		// Set helpImageView, its height is 3.3 times its width
		helpImageView = (ImageView) findViewById(R.id.helpImg);
		LayoutParams lp3 = (LayoutParams) helpImageView.getLayoutParams();
		// Leaves room for the margin on both sides of the image.
		lp3.width = width - margin * 2;
		lp3.height = (int) (lp3.width * 3.3);
		helpImageView.setLayoutParams(lp3);

	}

	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help);
		init();
		
		// mAdView is assigned here, which the lifecycle runs before onResume uses it.
		mAdView = (AdView) findViewById(R.id.ad_view);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);

	}
	@Override
	protected void onResume()
	{
		super.onResume();
		
		SharedPreferences settings = getSharedPreferences(JC_GameData.CONFIGNAME, MODE_PRIVATE);
		boolean adblk = settings.getBoolean("adblk", false);
		if (adblk)
		{
			// Nothing in this class makes the banner visible again, so once hidden it stays hidden
			// while the activity lives.
			mAdView.setVisibility(View.INVISIBLE);
		} 
		
	}
}
