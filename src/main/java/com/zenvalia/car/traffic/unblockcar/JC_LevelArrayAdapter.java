/*
 * Fills a grid of CELL_NUM level cells for the selected pack, with position p showing level
 * startIdx + p. Each cell is inflated fresh, sized so five fit across and down the GridView,
 * labelled with its 1-based number, and given a state icon from the puzzle's field at index 3.
 * Tapping a cell that isn't locked stores the level in JC_GameData and in the pack's packCurrent
 * entry, then starts JC_PlayActivity. The static selected_flag is set at that point, and this
 * adapter never clears it.
 */
package com.zenvalia.car.traffic.unblockcar;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.CommonValues;
import com.nineoldandroids.view.ViewHelper;

public class JC_LevelArrayAdapter extends ArrayAdapter<Object>
{

	private LayoutInflater	mInflater;
	private Context			mContext;
	private int				layoutId;
	private JC_GameData			gameData;
	private int				startIdx;
	/**
	 * Static, so it is shared by every adapter instance; once true, it blocks taps in all of them.
	 */
	public static boolean	selected_flag	= false;
	private GridView		gridView;
	private CommonValues	commonValues;

	public JC_LevelArrayAdapter(Context c, int res, Object[] data, int idx, GridView grid)
	{
		super(c, res, data);
		mInflater = (LayoutInflater) c.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		mContext = c;
		layoutId = res;
		startIdx = idx;
		gridView = grid;
		commonValues = new CommonValues((Activity) mContext);

	}

	@Override
	public int getCount()
	{
		// Always CELL_NUM (25), whatever the data array holds, so the pack needs at least startIdx
		// + 25 puzzles or the get(idx) below throws.
		return JC_GameData.CELL_NUM;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{

		// convertView is ignored and a new cell is inflated on every call; its tag is the view
		// itself, so rl is the same view.
		convertView = mInflater.inflate(layoutId, null, false);
		convertView.setTag(convertView);
		View rl = (View) convertView.getTag();
		// Total gap space is (5-1)*2*5 dp; at density 3 that is 4*2*15 = 120 px. A 900-pixel-wide
		// grid then gives cells (900-120)/5 = 156 wide, with text 52 px high. This relies on the
		// GridView already having its size.
		int space = (JC_GameData.CELL_XY-1) * 2 * commonValues.dpToPx(JC_GameData.CELL_SPACE_DP);
		AbsListView.LayoutParams lp = new AbsListView.LayoutParams((gridView.getWidth()-space) / JC_GameData.CELL_XY, (gridView.getHeight()-space) / JC_GameData.CELL_XY);
		
		rl.setLayoutParams(lp);
		
		TextView tv = (TextView) rl.findViewById(R.id.levelLabel);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, (gridView.getWidth()-space) / JC_GameData.CELL_XY * 1 / 3);
		TypefaceUtils.setTextViewCustomFont(tv);
		
		int comstate;

		final int idx = startIdx + position;
		ImageView stateView = (ImageView) rl.findViewById(R.id.levelState);

		// Field 3 holds the level state as an integer: 1 is passed, 2 is perfect, 0 is open, and
		// any other value is shown as locked. A non-numeric field throws NumberFormatException.
		comstate = Integer.valueOf(gameData
				.packPuzzles.get(gameData.pack).get(idx).get(3));
		ViewHelper.setAlpha(stateView, 0.5f);

		if (comstate == 1)
			stateView.setImageResource(R.drawable.jc_passed);
		else if (comstate == 2)
			stateView.setImageResource(R.drawable.jc_perfect);
		else if (comstate == 0)
			stateView.setImageResource(R.drawable.jc_open);
		else
			stateView.setImageResource(R.drawable.jc_locked);

		if (comstate < 0)
			tv.setText(String.format("%d", idx + 1));
		else
			tv.setText(String.format("%d", idx + 1));

		ImageView coverbtn = (ImageView) rl.findViewById(R.id.coverbtn);
		// The tag stores the level's absolute index in the pack, which the click handler reads
		// back.
		coverbtn.setTag(idx);
		coverbtn.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{   
				((Activity) mContext).runOnUiThread(new Runnable()
				{

					@Override
					public void run()
					{
						Log.d("UI thread", "I am the UI thread");
						// Taps are ignored while selected_flag is set or when the state is
						// negative, which means locked.
						if (!selected_flag && comstate >= 0)
						{
							selected_flag = true;
							JC_TheSound.playTapSound(mContext);

							int level = Integer.valueOf(v.getTag().toString());

							gameData.level = level;

							// Records the chosen level as the pack's current level before the play
							// screen opens.
							gameData.packCurrent.set(gameData.pack, gameData.level);
							Intent intent = new Intent(mContext, JC_PlayActivity.class);

							mContext.startActivity(intent);
						}
					}
				});

			}
		});

		return rl;
	}
}
