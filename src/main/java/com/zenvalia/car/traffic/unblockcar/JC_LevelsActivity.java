/*
 * Shows the levels of the selected pack as a square grid, one page of gameData.CELL_NUM levels at
 * a time, opening on the page that holds the pack's saved level. init sizes the grid and toolbar
 * from screen metrics, builds a JC_LevelArrayAdapter starting at the page's first level index, and
 * sets the title. onPrev and onNext keep cur_page within 0..page_cnt-1 and rebuild the adapter for
 * the new page. onResume clears the adapter's shared selected_flag and refreshes the tiles.
 */
package com.zenvalia.car.traffic.unblockcar;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import br.com.dina.ui.widget.TypefaceUtil;

import com.common.CommonValues;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class JC_LevelsActivity extends Activity {
	private GridView gridView;
	private JC_LevelArrayAdapter adapter;
	private ImageView nextBtn;
	private ImageView prevBtn;
	private TextView packNameView;
	private JC_GameData gameData;
	private int page_cnt;
	private int cur_page;
	private AdView mAdView;
	private CommonValues commonValues;

	/* initialization function */
	private void init() {
		commonValues = new CommonValues(this);
		// Get game data instance
		gameData = JC_GameData.getInstance(this);
		
		// Initialize page numbers.
		page_cnt = gameData.packPuzzles.get(gameData.pack).size() / gameData.CELL_NUM;

		//Initialize grid view
		gridView = (GridView) findViewById(R.id.grid);
		
		// The grid is made square, with each side equal to the screen width minus one ad height as
		// reported by CommonValues.
		LayoutParams rlp = (LayoutParams) gridView.getLayoutParams();
		rlp.width = commonValues.kScreenWidth() - commonValues.kAdHeight();
		rlp.height = rlp.width;
	    gridView.setLayoutParams(rlp);
	    
		// The grid has CELL_XY columns and the same converted dp spacing in both directions; the
		// adapter supplies the tiles.
		gridView.setNumColumns(gameData.CELL_XY);
		gridView.setHorizontalSpacing(commonValues.dpToPx(gameData.CELL_SPACE_DP));
		gridView.setVerticalSpacing(commonValues.dpToPx(gameData.CELL_SPACE_DP));
		
		// Get saved level.
		int saveIdx = gameData.packCurrent.get(gameData.pack);
		
		// Get level array adaptor
		adapter = new JC_LevelArrayAdapter(this, R.layout.tile, new Object[] {},
				saveIdx - (saveIdx % gameData.CELL_NUM), gridView);
		
		// config grid view
		gridView.setAdapter(adapter);
		
		//Initialize current page
		packNameView = (TextView) findViewById(R.id.packName);
		TypefaceUtil.setTextViewCustomFont(packNameView);
		// Integer division gives the zero-based page of the saved level. For example, with
		// CELL_NUM of 20 and a saved index of 47, the page is 2 and is shown as Pack 3. The
		// adapter above then starts at 47 - 7 = 40, the same value that cur_page*CELL_NUM gives in
		// onPrev and onNext.
		cur_page = saveIdx / gameData.CELL_NUM;
		packNameView.setText(String.format("%s Pack %d", gameData.packNames.get(gameData.pack), cur_page+1));
		
		//LayoutParams
		int btnsize = (int) (commonValues.kAdHeight()*0.8);
		// The toolbar matches the grid width and is 0.8 of an ad height tall; the prev and next
		// buttons take that height as their width.
		RelativeLayout toolLayout = (RelativeLayout) findViewById(R.id.toolBar);
		rlp = (LayoutParams)toolLayout.getLayoutParams();
		rlp.width = commonValues.kScreenWidth() - commonValues.kAdHeight();
		rlp.height = btnsize;
		toolLayout.setLayoutParams(rlp);
		
		prevBtn = (ImageView) findViewById(R.id.preBtn);
		rlp = (LayoutParams)prevBtn.getLayoutParams();
		rlp.width = btnsize;
		prevBtn.setLayoutParams(rlp);
		
		nextBtn = (ImageView) findViewById(R.id.nextBtn);
		rlp = (LayoutParams)nextBtn.getLayoutParams();
		rlp.width = btnsize;
		nextBtn.setLayoutParams(rlp);
		
		// Needs cur_page and page_cnt set above, and both buttons already looked up.
		updatePrevNext();
	}

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.levels);
		// init runs after setContentView so that its findViewById calls find the levels layout
		// views.
		init();
		
		// Create an ad.
	    mAdView = (AdView)findViewById(R.id.ad_view);

	    // Create an ad request.
	    AdRequest adRequest = new AdRequest.Builder().build();

	    // Start loading the ad.
	    mAdView.loadAd(adRequest);
		
	}
	
	/**
	 * Hides prev on the first page and next on the last, where the last page is page_cnt-1.
	 * page_cnt is the pack's puzzle count divided by CELL_NUM, with any remainder dropped.
	 */
	private void updatePrevNext(){
		if(cur_page==0){
			prevBtn.setVisibility(View.INVISIBLE);
			nextBtn.setVisibility(View.VISIBLE);
		}
		else if(cur_page==page_cnt-1){
			prevBtn.setVisibility(View.VISIBLE);
			nextBtn.setVisibility(View.INVISIBLE);
		}
		else {
			prevBtn.setVisibility(View.VISIBLE);
			nextBtn.setVisibility(View.VISIBLE);
		}
	}
	
	public void onPrev(View v){
		JC_TheSound.playTapSound(this);
		
		cur_page--;
		// On the first page the decrement is undone and nothing else changes. Otherwise a new
		// adapter replaces the old one, starting at the first level index of the new page.
		if(cur_page<0){
			cur_page=0;
		}
		else{
			updatePrevNext();
			adapter = new JC_LevelArrayAdapter(this, R.layout.tile, new Object[] {},
					cur_page*gameData.CELL_NUM, gridView);
			gridView.setAdapter(adapter);
			packNameView.setText(String.format("%s Pack %d", gameData.packNames.get(gameData.pack), cur_page+1));
		}
	}
	
	public void onNext(View v){
		JC_TheSound.playTapSound(this);
		
		cur_page++;
		// Past the last page the increment is undone. Otherwise the buttons, grid and title move
		// to the next page just as in onPrev.
		if(cur_page>=page_cnt){
			cur_page=page_cnt-1;
		}
		else{
			updatePrevNext();
			adapter = new JC_LevelArrayAdapter(this, R.layout.tile, new Object[] {},
					cur_page*gameData.CELL_NUM, gridView);
			gridView.setAdapter(adapter);
			packNameView.setText(String.format("%s Pack %d", gameData.packNames.get(gameData.pack), cur_page+1));
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Hide the ad when ads are blocked
		SharedPreferences settings = getSharedPreferences(JC_GameData.CONFIGNAME, MODE_PRIVATE);
		// adblk is read on every resume, so a change made on another screen takes effect on
		// return; the ad is only hidden, not removed.
		boolean adblk = settings.getBoolean("adblk", false);
		if (adblk) {
			mAdView.setVisibility(View.INVISIBLE);
		}
		// selected_flag is static, so clearing it here affects every adapter; the refresh that
		// follows redraws the current page's tiles.
		JC_LevelArrayAdapter.selected_flag = false;
		Log.i("LevelsActivity", "Reset selected_flag");
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}
}
