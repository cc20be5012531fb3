/*
 * Builds the pack selection screen: seven fixed rows, each showing a pack name, a
 * completed-of-total count and an arrow, sized at runtime from the screen width and the ad height
 * that CommonValues reports. onCreate inflates the layout, runs init to size the views and fetch
 * the game data object, then starts an ad load. onResume re-reads the ad setting and fills the row
 * texts from that game data. Tapping a row goes through onPack, which records the chosen index in
 * gameData.pack and opens the levels screen, so the choice reaches that screen through the game
 * data object and not through Intent extras.
 */
package com.zenvalia.car.traffic.unblockcar;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.com.dina.ui.widget.UITableView;

import com.common.CommonValues;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class JC_PackActivity extends Activity {

	private CommonValues commonValues;
	/**
	 * Game state object fetched in init; loadPacks reads pack names and progress from it, and
	 * onPack writes the selected pack into it.
	 */
	JC_GameData gameData;

	
	private UITableView tableView;
    private Button headerView;
    /**
     * Pack name labels for rows one to seven in row order; label n shows entry n-1 of the game
     * data.
     */
    private TextView packLabel1,packLabel2,packLabel3,packLabel4,packLabel5,packLabel6,packLabel7;
    /**
     * Progress labels showing completed / total for the same seven rows.
     */
    private TextView completeLabel1,completeLabel2,completeLabel3,completeLabel4,completeLabel5,completeLabel6,completeLabel7;
        
	/**
	 * Must run after setContentView, since every lookup here targets views of the pack layout and
	 * edits their existing LayoutParams in place. The casts assume the parent types as written, so
	 * moving a view to another kind of parent changes which cast is needed.
	 */
	public void init(){
		commonValues = new CommonValues(this);
		gameData = JC_GameData.getInstance(this);
		
		headerView = (Button) findViewById(R.id.levelHeader);
		android.widget.RelativeLayout.LayoutParams headerParams = (android.widget.RelativeLayout.LayoutParams)headerView.getLayoutParams();
		// Header is a third of the screen wide with a 2.3:1 width-to-height ratio; a 1080 px
		// screen gives (int)356.4 = 356 px wide and 356/2.3 = 154 px tall after truncation, and it
		// sits half an ad height below the top.
		headerParams.width = (int)(commonValues.kScreenWidth()*0.33);
		headerParams.height = (int)(headerParams.width/2.3);
		headerParams.topMargin = (int)(commonValues.kAdHeight()*0.5);
		headerView.setLayoutParams(headerParams);
		
		// Row height comes from the ad height, not the screen height. It also sets the arrow
		// width, the progress label's right margin and the text size; with a 150 px ad height a
		// row is (int)127.5 = 127 px.
		int levelheight = (int)(commonValues.kAdHeight()*0.85);
		if(commonValues.isPad()){
			
		}
		
		// Content width is 85% of the screen; 1080 px gives 918 px, which the row labels below
		// split 60/40.
		int levelwidth = (int)(commonValues.kScreenWidth()*0.85);
		
		RelativeLayout pv = (RelativeLayout)findViewById(R.id.parentView);
		RelativeLayout.LayoutParams pvParams = (RelativeLayout.LayoutParams)pv.getLayoutParams();
		// Height leaves three ad heights of the screen free; a 1920 px screen with 150 px ads
		// gives 1470 px. The levels layout below gets the same width and height.
		pvParams.width = levelwidth; pvParams.height = commonValues.kScreenHeight()-commonValues.kAdHeight()*3;
		pv.setLayoutParams(pvParams);
		
		// The seven row containers sit in a LinearLayout, hence the LinearLayout.LayoutParams
		// cast; only their height changes, to levelheight.
		RelativeLayout eachll = (RelativeLayout)findViewById(R.id.eachLayout1);
		LinearLayout.LayoutParams eachParams = (LinearLayout.LayoutParams)eachll.getLayoutParams();
		eachParams.height = levelheight;eachll.setLayoutParams(eachParams);
		
		RelativeLayout eachll1 = (RelativeLayout)findViewById(R.id.eachLayout2);
		LinearLayout.LayoutParams eachParams1 = (LinearLayout.LayoutParams)eachll1.getLayoutParams();
		eachParams1.height = levelheight;eachll1.setLayoutParams(eachParams1);
		
		RelativeLayout eachll2 = (RelativeLayout)findViewById(R.id.eachLayout3);
		LinearLayout.LayoutParams eachParams2 = (LinearLayout.LayoutParams)eachll2.getLayoutParams();
		eachParams2.height = levelheight;eachll2.setLayoutParams(eachParams2);
		
		RelativeLayout eachll3 = (RelativeLayout)findViewById(R.id.eachLayout4);
		LinearLayout.LayoutParams eachParams3 = (LinearLayout.LayoutParams)eachll3.getLayoutParams();
		eachParams3.height = levelheight;eachll3.setLayoutParams(eachParams3);
		
		RelativeLayout eachll4 = (RelativeLayout)findViewById(R.id.eachLayout5);
		LinearLayout.LayoutParams eachParams4 = (LinearLayout.LayoutParams)eachll4.getLayoutParams();
		eachParams4.height = levelheight;eachll4.setLayoutParams(eachParams4);
		
		RelativeLayout eachll5 = (RelativeLayout)findViewById(R.id.eachLayout6);
		LinearLayout.LayoutParams eachParams5 = (LinearLayout.LayoutParams)eachll5.getLayoutParams();
		eachParams5.height = levelheight;eachll5.setLayoutParams(eachParams5);
		
		RelativeLayout eachll6 = (RelativeLayout)findViewById(R.id.eachLayout7);
		LinearLayout.LayoutParams eachParams6 = (LinearLayout.LayoutParams)eachll6.getLayoutParams();
		eachParams6.height = levelheight;eachll6.setLayoutParams(eachParams6);
		
		
		
		LinearLayout levelLayout = (LinearLayout)findViewById(R.id.levelsLayout);
		RelativeLayout.LayoutParams levelLayoutParams = (RelativeLayout.LayoutParams)levelLayout.getLayoutParams();
		levelLayoutParams.width = levelwidth; levelLayoutParams.height = commonValues.kScreenHeight()-commonValues.kAdHeight()*3;
		levelLayout.setLayoutParams(levelLayoutParams);
		
		
		
		
		
		// Views are found by fixed numbered ids and each row is handled separately rather than in
		// a loop, so adding a row needs a new field, lookups, a sizing block and lines in
		// loadPacks.
		packLabel1 = (TextView)findViewById(R.id.packLabel1);
		packLabel2 = (TextView)findViewById(R.id.packLabel2);
        packLabel3 = (TextView)findViewById(R.id.packLabel3);
        packLabel4 = (TextView)findViewById(R.id.packLabel4);
        packLabel5 = (TextView)findViewById(R.id.packLabel5);
        packLabel6 = (TextView)findViewById(R.id.packLabel6);
        packLabel7 = (TextView)findViewById(R.id.packLabel7);

		
		completeLabel1 = (TextView)findViewById(R.id.completeLabel1);
		completeLabel2 = (TextView)findViewById(R.id.completeLabel2);
        completeLabel3 = (TextView)findViewById(R.id.completeLabel3);
        completeLabel4 = (TextView)findViewById(R.id.completeLabel4);
        completeLabel5 = (TextView)findViewById(R.id.completeLabel5);
        completeLabel6 = (TextView)findViewById(R.id.completeLabel6);
        completeLabel7 = (TextView)findViewById(R.id.completeLabel7);
        
        TypefaceUtils.setTextViewCustomFont(packLabel1);
        TypefaceUtils.setTextViewCustomFont(packLabel2);
        TypefaceUtils.setTextViewCustomFont(packLabel3);
        TypefaceUtils.setTextViewCustomFont(packLabel4);
        TypefaceUtils.setTextViewCustomFont(packLabel5);
        TypefaceUtils.setTextViewCustomFont(packLabel6);
        TypefaceUtils.setTextViewCustomFont(packLabel7);
        TypefaceUtils.setTextViewCustomFont(completeLabel1);
        TypefaceUtils.setTextViewCustomFont(completeLabel2);
        TypefaceUtils.setTextViewCustomFont(completeLabel3);
        TypefaceUtils.setTextViewCustomFont(completeLabel4);
        TypefaceUtils.setTextViewCustomFont(completeLabel5);
        TypefaceUtils.setTextViewCustomFont(completeLabel6);
        TypefaceUtils.setTextViewCustomFont(completeLabel7);
        
        // Row sizing, repeated unchanged for all seven rows: name label 60% of levelwidth (550 px
        // of 918), progress label 40% (367 px) with a right margin of levelheight, and the arrow
        // levelheight wide, so the margin equals the arrow's width.
        android.widget.RelativeLayout.LayoutParams packParams1 = (android.widget.RelativeLayout.LayoutParams)packLabel1.getLayoutParams();
        packParams1.width = (int)(levelwidth*0.6);
        packLabel1.setLayoutParams(packParams1);	
        // Size is in raw pixels at 40% of the row height; a 127 px row gives (int)50.8 = 50 px, so
        // the text follows the row height and not the user's font scale.
        packLabel1.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(levelheight*0.4));
        android.widget.RelativeLayout.LayoutParams completeParams1 = (android.widget.RelativeLayout.LayoutParams)completeLabel1.getLayoutParams();
        completeParams1.width = (int)(levelwidth*0.4);completeParams1.rightMargin = levelheight;
        completeLabel1.setLayoutParams(completeParams1);
        ImageView iv = (ImageView)findViewById(R.id.arrowView1);
        android.widget.RelativeLayout.LayoutParams arrowParams1 = (android.widget.RelativeLayout.LayoutParams)iv.getLayoutParams();
        arrowParams1.width = levelheight;iv.setLayoutParams(arrowParams1);

        
        
        android.widget.RelativeLayout.LayoutParams packParams2 = (android.widget.RelativeLayout.LayoutParams)packLabel2.getLayoutParams();
        packParams2.width = (int)(levelwidth*0.6);
        packLabel2.setLayoutParams(packParams2);	
        packLabel2.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(levelheight*0.4));
        android.widget.RelativeLayout.LayoutParams completeParams2 = (android.widget.RelativeLayout.LayoutParams)completeLabel2.getLayoutParams();
        completeParams2.width = (int)(levelwidth*0.4);completeParams2.rightMargin = levelheight;
        completeLabel2.setLayoutParams(completeParams2);	
        ImageView iv1 = (ImageView)findViewById(R.id.arrowView2);
        android.widget.RelativeLayout.LayoutParams arrowParams2 = (android.widget.RelativeLayout.LayoutParams)iv1.getLayoutParams();
        arrowParams2.width = levelheight;iv1.setLayoutParams(arrowParams2);
        
        
        android.widget.RelativeLayout.LayoutParams packParams3 = (android.widget.RelativeLayout.LayoutParams)packLabel3.getLayoutParams();
        packParams3.width = (int)(levelwidth*0.6);
        packLabel3.setLayoutParams(packParams3);	
        packLabel3.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(levelheight*0.4));
        android.widget.RelativeLayout.LayoutParams completeParams3 = (android.widget.RelativeLayout.LayoutParams)completeLabel3.getLayoutParams();
        completeParams3.width = (int)(levelwidth*0.4);completeParams3.rightMargin = levelheight;
        completeLabel3.setLayoutParams(completeParams3);	
        ImageView iv2 = (ImageView)findViewById(R.id.arrowView3);
        android.widget.RelativeLayout.LayoutParams arrowParams3 = (android.widget.RelativeLayout.LayoutParams)iv2.getLayoutParams();
        arrowParams3.width = levelheight;iv2.setLayoutParams(arrowParams3);
        
        
        android.widget.RelativeLayout.LayoutParams packParams4 = (android.widget.RelativeLayout.LayoutParams)packLabel4.getLayoutParams();
        packParams4.width = (int)(levelwidth*0.6);
        packLabel4.setLayoutParams(packParams4);	
        packLabel4.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(levelheight*0.4));
        android.widget.RelativeLayout.LayoutParams completeParams4 = (android.widget.RelativeLayout.LayoutParams)completeLabel4.getLayoutParams();
        completeParams4.width = (int)(levelwidth*0.4);completeParams4.rightMargin = levelheight;
        completeLabel4.setLayoutParams(completeParams4);	
        ImageView iv3 = (ImageView)findViewById(R.id.arrowView4);
        android.widget.RelativeLayout.LayoutParams arrowParams4 = (android.widget.RelativeLayout.LayoutParams)iv3.getLayoutParams();
        arrowParams4.width = levelheight;iv3.setLayoutParams(arrowParams4);
        
        
        
        android.widget.RelativeLayout.LayoutParams packParams5 = (android.widget.RelativeLayout.LayoutParams)packLabel5.getLayoutParams();
        packParams5.width = (int)(levelwidth*0.6);
        packLabel5.setLayoutParams(packParams5);	
        packLabel5.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(levelheight*0.4));
        android.widget.RelativeLayout.LayoutParams completeParams5 = (android.widget.RelativeLayout.LayoutParams)completeLabel5.getLayoutParams();
        completeParams5.width = (int)(levelwidth*0.4);completeParams5.rightMargin = levelheight;
        completeLabel5.setLayoutParams(completeParams5);	
        ImageView iv4 = (ImageView)findViewById(R.id.arrowView5);
        android.widget.RelativeLayout.LayoutParams arrowParams5 = (android.widget.RelativeLayout.LayoutParams)iv4.getLayoutParams();
        arrowParams5.width = levelheight;iv4.setLayoutParams(arrowParams5);
        
        
        android.widget.RelativeLayout.LayoutParams packParams6 = (android.widget.RelativeLayout.LayoutParams)packLabel6.getLayoutParams();
        packParams6.width = (int)(levelwidth*0.6);
        packLabel6.setLayoutParams(packParams6);	
        packLabel6.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(levelheight*0.4));
        android.widget.RelativeLayout.LayoutParams completeParams6 = (android.widget.RelativeLayout.LayoutParams)completeLabel6.getLayoutParams();
        completeParams6.width = (int)(levelwidth*0.4);completeParams6.rightMargin = levelheight;
        completeLabel6.setLayoutParams(completeParams6);		
        ImageView iv5 = (ImageView)findViewById(R.id.arrowView6);
        android.widget.RelativeLayout.LayoutParams arrowParams6 = (android.widget.RelativeLayout.LayoutParams)iv5.getLayoutParams();
        arrowParams6.width = levelheight;iv5.setLayoutParams(arrowParams6);
        
        
        // Last row, pack index 6, sized the same as the rows above.
        android.widget.RelativeLayout.LayoutParams packParams7 = (android.widget.RelativeLayout.LayoutParams)packLabel7.getLayoutParams();
        packParams7.width = (int)(levelwidth*0.6);
        packLabel7.setLayoutParams(packParams7);	
        packLabel7.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(levelheight*0.4));
        android.widget.RelativeLayout.LayoutParams completeParams7 = (android.widget.RelativeLayout.LayoutParams)completeLabel7.getLayoutParams();
        completeParams7.width = (int)(levelwidth*0.4);completeParams7.rightMargin = levelheight;
        completeLabel7.setLayoutParams(completeParams7);		
        ImageView iv6 = (ImageView)findViewById(R.id.arrowView7);
        android.widget.RelativeLayout.LayoutParams arrowParams7 = (android.widget.RelativeLayout.LayoutParams)iv6.getLayoutParams();
        arrowParams7.width = levelheight;iv6.setLayoutParams(arrowParams7);
	}
	
	/**
	 * UITableView listener that repeats onPack: tap sound, store the table's index unchanged as
	 * gameData.pack, then open the levels screen.
	 */
	private class CustomClickListener implements UITableView.ClickListener 	{
		@Override
		public void onClick(int index) {
			JC_TheSound.playTapSound(JC_PackActivity.this);
			Intent intent = new Intent(JC_PackActivity.this, JC_LevelsActivity.class);
			gameData.pack = index;
			startActivity(intent);
		}
	}

	/**
	 * Reads entries 0 to 6 of three game data collections: packNames for the title, and
	 * packCompleted with the size of packPuzzles for the progress text. A pack with 12 of 40
	 * puzzles solved shows "12 / 40".
	 */
	private void loadPacks(){
		// " Pack" is appended here, so a stored name such as Easy is shown as Easy Pack.
		packLabel1.setText(gameData.packNames.get(0)+" Pack");
		packLabel2.setText(gameData.packNames.get(1)+" Pack");
		packLabel3.setText(gameData.packNames.get(2)+" Pack");
		packLabel4.setText(gameData.packNames.get(3)+" Pack");
		packLabel5.setText(gameData.packNames.get(4)+" Pack");
		packLabel6.setText(gameData.packNames.get(5)+" Pack");
		packLabel7.setText(gameData.packNames.get(6)+" Pack");
		
		
		completeLabel1.setText(String.format("%d / %d", gameData.packCompleted.get(0), gameData.packPuzzles.get(0).size()));
		completeLabel2.setText(String.format("%d / %d", gameData.packCompleted.get(1), gameData.packPuzzles.get(1).size()));
		completeLabel3.setText(String.format("%d / %d", gameData.packCompleted.get(2), gameData.packPuzzles.get(2).size()));
		completeLabel4.setText(String.format("%d / %d", gameData.packCompleted.get(3), gameData.packPuzzles.get(3).size()));
		completeLabel5.setText(String.format("%d / %d", gameData.packCompleted.get(4), gameData.packPuzzles.get(4).size()));
		completeLabel6.setText(String.format("%d / %d", gameData.packCompleted.get(5), gameData.packPuzzles.get(5).size()));
		completeLabel7.setText(String.format("%d / %d", gameData.packCompleted.get(6), gameData.packPuzzles.get(6).size()));
	}
	
	
	/**
	 * Shared tap handler for the row buttons: plays the tap sound, stores the zero-based pack
	 * index, then starts JC_LevelsActivity with an Intent that carries no extras.
	 */
	public void onPack(int pack){
		JC_TheSound.playTapSound(this);
		Intent intent = new Intent(this, JC_LevelsActivity.class);
		// Set before startActivity so the value is already in place when the levels screen starts.
		gameData.pack = pack;
		startActivity(intent);
	}
	
	
	/**
	 * One handler per row, each taking the tapped View and mapping row n to pack index n-1, so
	 * onPack1 opens pack 0 and onPack7 opens pack 6.
	 */
	public void onPack1(View v){
		onPack(0);
	}
	
	public void onPack2(View v){
		onPack(1);
	}
	
	public void onPack3(View v){
		onPack(2);
	}
	
	public void onPack4(View v){
		onPack(3);
	}
	
	public void onPack5(View v){
		onPack(4);
	}
	
	public void onPack6(View v){
		onPack(5);
	}
	
	public void onPack7(View v){
		onPack(6);
	}
	
	
	/**
	 * Banner view bound in onCreate; onResume uses it, which works because onCreate always runs
	 * before onResume.
	 */
	AdView mAdView;
	
	@Override
	protected void onResume(){
		super.onResume();
		
		// Ad visibility is checked on every resume, so a change to the stored adblk flag takes
		// effect the next time this screen resumes; a missing flag reads as false and leaves the
		// banner visible.
		SharedPreferences settings = getSharedPreferences(JC_GameData.CONFIGNAME, MODE_PRIVATE);
		boolean adblk = settings.getBoolean("adblk", false);
		if (adblk)	mAdView.setVisibility(View.INVISIBLE);
		
		// Row texts are rebuilt on each resume, so the counts show the game data's values as of
		// every return to this screen.
		loadPacks();

	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pack);
		init();
		// The ad request has no extra options and is loaded once per creation, after init has
		// sized the layout.
		mAdView = (AdView) findViewById(R.id.ad_view);
	    AdRequest adRequest = new AdRequest.Builder()	  
		  .build();
	    mAdView.loadAd(adRequest);
	}
	

}
