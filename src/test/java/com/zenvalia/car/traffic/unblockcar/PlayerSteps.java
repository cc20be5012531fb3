package com.zenvalia.car.traffic.unblockcar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;

/** Starts the app from its launcher activity and goes through its screens as a player would. */
@RunWith(RobolectricTestRunner.class)
public abstract class PlayerSteps {
	/**
	 * The index into this array is the pack's index in the pack list, so openPack(packs, 0) clicks
	 * the first of the seven rows.
	 */
	static final int[]								PACK_ROWS	= { R.id.eachLayout1, R.id.eachLayout2, R.id.eachLayout3,
			R.id.eachLayout4, R.id.eachLayout5, R.id.eachLayout6, R.id.eachLayout7 };
	/**
	 * Keeps each activity's controller so back() can pause and resume that same instance rather
	 * than build a new one.
	 */
	private final HashMap<Activity, ActivityController<?>>	controllers	= new HashMap<Activity, ActivityController<?>>();

	/** Each test is a new process: the game data is built again and no sound has played. */
	@Before
	public void newProcess() throws Exception {
		// The singleton and the static fields can keep an earlier test's values in the same JVM,
		// so they are cleared here and rebuilt on first use.
		Field instance = JC_GameData.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		JC_GameData.packPuzzles = null;
		JC_GameData.packCompleted = null;
		JC_GameData.packCurrent = null;
		JC_GameData.pack = 0;
		JC_GameData.level = 0;
		// With no pool, played() answers false until the app makes a new sound pool.
		JC_TheSound.pool = null;
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Starts the launcher activity and waits until the "Loading ..." dialog has closed. */
	JC_MainActivity startMain() throws InterruptedException {
		JC_MainActivity main = start(Robolectric.buildActivity(JC_MainActivity.class));
		// Waits at most 1000 rounds of 10 ms, about ten seconds, idling the main looper each round
		// so tasks posted to it can close the dialog.
		for (int i = 0; i < 1000 && main.progressDialog.isShowing(); i++) {
			idle();
			Thread.sleep(10);
		}
		assertFalse(main.progressDialog.isShowing());
		return main;
	}

	private <T extends Activity> T start(ActivityController<T> controller) {
		T activity = controller.setup().get();
		controllers.put(activity, controller);
		return activity;
	}

	/** Starts the activity that the given one asked for, which must be of the given type. */
	<T extends Activity> T next(Activity from, Class<T> type) {
		// The next started intent is taken off the queue, so each call consumes it; if none was
		// started, the call fails with a null pointer.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return start(Robolectric.buildActivity(type, intent));
	}

	/** Comes back to an activity from the one started on top of it. */
	void back(Activity activity) {
		// Only pause and resume are replayed, which the activity sees as coming back into view.
		controllers.get(activity).pause().resume();
		idle();
	}

	JC_PackActivity openPacks() throws InterruptedException {
		JC_MainActivity main = startMain();
		main.findViewById(R.id.playBtn).performClick();
		return next(main, JC_PackActivity.class);
	}

	/** Opens the level grid of the pack at the given index of the pack list. */
	JC_LevelsActivity openPack(JC_PackActivity packs, int pack) {
		packs.findViewById(PACK_ROWS[pack]).performClick();
		return next(packs, JC_LevelsActivity.class);
	}

	static View tile(JC_LevelsActivity levels, int position) {
		return ((GridView) levels.findViewById(R.id.grid)).getChildAt(position);
	}

	JC_PlayActivity openLevel(JC_LevelsActivity levels, int position) {
		tile(levels, position).findViewById(R.id.coverbtn).performClick();
		return next(levels, JC_PlayActivity.class);
	}

	static JC_BlockView block(Activity play, int seq) {
		return (JC_BlockView) ((ViewGroup) play.findViewById(R.id.playView)).getChildAt(seq);
	}

	static JC_BlockView blockAt(Activity play, int x, int y) {
		ViewGroup board = (ViewGroup) play.findViewById(R.id.playView);
		for (int i = 0; i < board.getChildCount(); i++) {
			JC_BlockView block = (JC_BlockView) board.getChildAt(i);
			if (block.x == x && block.y == y)
				return block;
		}
		return null;
	}

	/** Drags a block by a number of cells across and down, and lets go. */
	static void drag(JC_BlockView block, float cellsX, float cellsY) {
		// The block's short side is one cell: a horizontal block's height, or a vertical block's
		// width.
		float cell = block.hor ? block.getLayoutParams().height : block.getLayoutParams().width;
		// The touch starts at (100, 100), moves half the distance, then lifts at the full
		// distance; with an 80 px cell and 2 cells across, the move is at x 180 and the lift at x
		// 260.
		block.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
		block.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 100 + cellsX * cell / 2, 100 + cellsY * cell / 2, 0));
		block.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 100 + cellsX * cell, 100 + cellsY * cell, 0));
	}

	/** Drags a block along its axis by a number of cells (negative: left or up) and lets go. */
	static void drag(JC_BlockView block, float cells) {
		drag(block, block.hor ? cells : 0, block.hor ? 0 : cells);
	}

	static void play(Activity play, JC_BlockMove move) {
		boolean back = move.dir == JC_BlockMove.MOVE_LEFT || move.dir == JC_BlockMove.MOVE_UP;
		// A move's step is a positive count of cells; left and up make it negative.
		drag(block(play, move.seq), back ? -move.step : move.step);
	}

	static ArrayList<String> entry(int pack, int level) {
		return JC_GameData.packPuzzles.get(pack).get(level);
	}

	/** A shortest solution of the level from its start. */
	static ArrayList<JC_BlockMove> solution(int pack, int level) {
		// The start board is the entry's first string.
		return JC_PlayActivity.solve(JC_PlayActivity.readBoard(entry(pack, level).get(0)));
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	/** The drawable's resource; 0 for none, or for the empty image that clears a hint arrow. */
	static int resourceOf(Drawable drawable) {
		// A bitmap drawable with no bitmap is the empty image and counts as no resource.
		if (drawable == null || drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() == null)
			return 0;
		return shadowOf(drawable).getCreatedFromResId();
	}

	static boolean played(int resId) {
		return JC_TheSound.pool != null && shadowOf(JC_TheSound.pool).wasResourcePlayed(resId);
	}

	/** Waits until the saved game can be read whole. */
	static void waitForSave() throws InterruptedException {
		File file = new File(JC_GameData.data_path + JC_GameData.data_file);
		// Reading fails while the file is missing or half written, so it retries up to 500 times,
		// 10 ms apart, until all four saved objects read.
		for (int i = 0; i < 500; i++) {
			try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
				for (int k = 0; k < 4; k++)
					in.readObject();
				return;
			} catch (Exception notYet) {
				Thread.sleep(10);
			}
		}
		fail("the game was not saved");
	}
}
