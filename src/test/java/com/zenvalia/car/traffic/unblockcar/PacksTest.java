/*
 * Checks the pack list and the paged level grid of a pack by clicking through them as a player
 * would, starting each time from a fresh process with no level played. Labels, page buttons and
 * tile icons are read back, and a click on a tile must start the play screen only when its level
 * is open.
 */
package com.zenvalia.car.traffic.unblockcar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;

/** The pack list and the paged level grid. */
public class PacksTest extends PlayerSteps {
	/**
	 * Index i of both arrays belongs to the pack at position i of the list, in the order of the
	 * names below.
	 */
	static final int[]	PACK_LABELS		= { R.id.packLabel1, R.id.packLabel2, R.id.packLabel3, R.id.packLabel4,
			R.id.packLabel5, R.id.packLabel6, R.id.packLabel7 };
	static final int[]	COMPLETE_LABELS	= { R.id.completeLabel1, R.id.completeLabel2, R.id.completeLabel3,
			R.id.completeLabel4, R.id.completeLabel5, R.id.completeLabel6, R.id.completeLabel7 };

	/**
	 * Position counts tiles on the grid's current page, not levels of the pack.
	 */
	static int stateIcon(JC_LevelsActivity levels, int position) {
		return resourceOf(((ImageView) tile(levels, position).findViewById(R.id.levelState)).getDrawable());
	}

	@Test
	public void packListShowsSevenPacksAndOpensTheChosenOne() throws Exception {
		JC_PackActivity packs = openPacks();
		String[] names = { "Beginner", "Very Easy", "Easy", "Medium", "Hard", "Very Hard", "Expert" };
		for (int i = 0; i < 7; i++) {
			assertEquals(names[i] + " Pack", text(packs, PACK_LABELS[i]));
			// A fresh process has completed nothing, and each pack holds 50 levels.
			assertEquals("0 / 50", text(packs, COMPLETE_LABELS[i]));
		}
		JC_LevelsActivity levels = openPack(packs, 2);
		assertEquals(2, JC_GameData.pack);
		assertEquals("Easy Pack 1", text(levels, R.id.packName));
	}

	@Test
	public void levelGridPagesThroughThePackAndOpensOnlyOpenLevels() throws Exception {
		JC_LevelsActivity levels = openPack(openPacks(), 0);
		GridView grid = (GridView) levels.findViewById(R.id.grid);
		View prev = levels.findViewById(R.id.preBtn), next = levels.findViewById(R.id.nextBtn);
		// A page holds 25 tiles, so a pack of 50 has two pages and the second starts at level 26.
		assertEquals(25, grid.getChildCount());
		assertEquals("Beginner Pack 1", text(levels, R.id.packName));
		assertEquals("1", ((TextView) tile(levels, 0).findViewById(R.id.levelLabel)).getText().toString());
		assertEquals(R.drawable.jc_open, stateIcon(levels, 0));
		// Only each pack's first level starts open.
		assertEquals(R.drawable.jc_locked, stateIcon(levels, 1));
		assertEquals(View.INVISIBLE, prev.getVisibility());

		next.performClick();
		// The page change is posted to the main looper, so it has to run before the labels are
		// read.
		idle();
		assertEquals("Beginner Pack 2", text(levels, R.id.packName));
		assertEquals("26", ((TextView) tile(levels, 0).findViewById(R.id.levelLabel)).getText().toString());
		assertEquals(View.VISIBLE, prev.getVisibility());
		assertEquals(View.INVISIBLE, next.getVisibility());
		tile(levels, 0).findViewById(R.id.coverbtn).performClick();
		// Level 26 is locked, so its click starts no activity.
		assertNull(shadowOf(levels).getNextStartedActivity());

		prev.performClick();
		idle();
		assertEquals("Beginner Pack 1", text(levels, R.id.packName));
		assertTrue(openLevel(levels, 0) instanceof JC_PlayActivity);
		// Opening a tile sets the current level to the level's index in the pack.
		assertEquals(0, JC_GameData.level);
	}
}
