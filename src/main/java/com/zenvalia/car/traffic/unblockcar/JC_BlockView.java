/*
 * An image view for one car or truck on the board, holding its cell position, length, orientation,
 * target flag and sequence number. setImage picks a background drawable by building a resource
 * name, and non-target blocks get a random variant. showArrow overlays a direction arrow. Touch
 * down, move and up events are handed to the hosting JC_PlayActivity, which does the dragging. The
 * GestureDetector callbacks only return false or do nothing.
 */
package com.zenvalia.car.traffic.unblockcar;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

import java.util.Random;

public class JC_BlockView extends ImageView implements GestureDetector.OnGestureListener
{
	public int					x, y;
	public int					len;
	public boolean				hor;
	public boolean				isTarget;
	public int					seq;
	public float				begin, end;

	private JC_PlayActivity		activity;
	private Random				random		= new Random();

	/**
	 * Number of variants for length-2 non-target blocks; random.nextInt gives 0 to 13.
	 */
	public static int			CAR_NUM		= 14;
	/**
	 * Number of variants for non-target blocks of any other length; random.nextInt gives 0 to 5.
	 */
	public static int			TRUNK_NUM	= 6;

	private GestureDetector	detector;

	/**
	 * Only the seven-argument constructor sets activity and the block's fields, and setImage and
	 * onTouchEvent both rely on activity.
	 */
	public JC_BlockView(Context context)
	{
		super(context);
	}

	public JC_BlockView(Context context, int x, int y, int len, boolean hor, boolean isTarget, int seq)
	{
		super(context);
		this.x = x;
		this.y = y;
		this.len = len;
		this.hor = hor;
		this.isTarget = isTarget;
		this.seq = seq;

		begin = end = 0;

		// The context must be the JC_PlayActivity itself; any other context makes this cast throw
		// ClassCastException.
		activity = (JC_PlayActivity) context;
		detector = new GestureDetector(this);
		setScaleType(ScaleType.CENTER_INSIDE);
	}

	public JC_BlockView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public JC_BlockView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	public void setImage()
	{
		int resId;
		String bName;
		if (isTarget)
		{
			// A target block's name carries three numbers: for example, a horizontal target of
			// length 2 gives "<package>:drawable/jc_normal_1_2_1".
			bName = String.format("%s:drawable/jc_normal_%d_%d_%d", activity.getPackageName(), hor ? 1 : 0, len, isTarget ? 1 : 0);
		} else
		{
			// A non-target block also gets a random variant suffix: for example, a vertical block
			// of length 3 gives jc_normal_0_3_0_ followed by 0 to 5.
			if (len == 2)
				bName = String.format("%s:drawable/jc_normal_%d_%d_%d_%d", activity.getPackageName(), hor ? 1 : 0, len, isTarget ? 1
			        : 0, random.nextInt(CAR_NUM));
			else
				bName = String.format("%s:drawable/jc_normal_%d_%d_%d_%d", activity.getPackageName(), hor ? 1 : 0, len, isTarget ? 1
				        : 0, random.nextInt(TRUNK_NUM));
		}
		// The name is fully qualified as package:type/name, so the type and package arguments can
		// be null; getIdentifier returns 0 when no drawable has that name.
		resId = getResources().getIdentifier(bName, null, null);
		setBackgroundResource(resId);
	}

	/**
	 * -1 clears the arrow, 0 shows right or down, and 1 shows left or up, depending on
	 * orientation; any other value leaves the current image unchanged.
	 */
	public void showArrow(int k)
	{
		if (k == -1)
			setImageBitmap(null);
		else if (k == 0)
		{
			if (hor)
				setImageResource(R.drawable.jc_right);
			else
				setImageResource(R.drawable.jc_down);
		} else if (k == 1)
		{
			if (hor)
				setImageResource(R.drawable.jc_left);
			else
				setImageResource(R.drawable.jc_up);
		}
	}

	@Override
	public boolean onDown(MotionEvent e)
	{
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
	{
		Log.i("fling", "");
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e)
	{

	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
	{
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e)
	{

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e)
	{

		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		switch (event.getAction())
		{
		case MotionEvent.ACTION_DOWN:
			activity.touchesBegan(event, this);
			break;
		case MotionEvent.ACTION_MOVE:
			activity.touchesMoved(event, this);
			break;

		case MotionEvent.ACTION_UP:
			activity.touchesEnded(event, this);
			break;
		}
		// Returning true for every event, ACTION_DOWN included, makes this view keep receiving the
		// move and up events of the same gesture.
		return true;
	}
}
