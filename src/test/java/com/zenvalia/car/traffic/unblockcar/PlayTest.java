package com.zenvalia.car.traffic.unblockcar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout.LayoutParams;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;

/**
 * The play screen on the first Beginner level, whose board is
 * <pre>
 * .BCCDE
 * .B..DE
 * F.AA..
 * FGGHH.
 * IIIJKL
 * .MMJKL
 * </pre>
 * and whose one least move takes the target car A to the exit.
 */
public class PlayTest extends PlayerSteps {
	JC_PackActivity		packs;
	JC_LevelsActivity	levels;

	JC_PlayActivity openFirstLevel() throws Exception {
		packs = openPacks();
		levels = openPack(packs, 0);
		return openLevel(levels, 0);
	}

	/**
	 * Each wasted pair moves F up one cell and back down. The target car then slides right until
	 * the edge stops it and wins. Two wasted moves make 3 moves, more than the least of 1.
	 */
	static JC_SuccessDialog winWith(JC_PlayActivity play, int wastedMoves) {
		for (int i = 0; i < wastedMoves; i++)
			drag(blockAt(play, 0, 2 - i % 2), i % 2 == 0 ? -1 : 1);
		drag(blockAt(play, 2, 2), 5);
		return (JC_SuccessDialog) ShadowDialog.getLatestDialog();
	}

	@Test
	public void openingALevelLaysOutItsBlocksExitAndStatus() throws Exception {
		JC_PlayActivity play = openFirstLevel();
		ViewGroup board = (ViewGroup) play.findViewById(R.id.playView);
		int cell = board.getLayoutParams().width / 6;
		assertEquals(board.getLayoutParams().width, board.getLayoutParams().height);
		ArrayList<JC_Block> blocks = JC_PlayActivity.readBoard(entry(0, 0).get(0));
		// The blocks are the 13 letters A to M.
		assertEquals(13, board.getChildCount());
		for (int i = 0; i < blocks.size(); i++) {
			JC_Block b = blocks.get(i);
			JC_BlockView view = block(play, i);
			assertEquals(i, view.seq);
			assertTrue(view.x == b._x && view.y == b._y && view.len == b._length && view.hor == b._isHorizontal);
			assertEquals(b._kind.tilekind == JC_TileKind.target, view.isTarget);
			assertEquals(b._x * cell, ((LayoutParams) view.getLayoutParams()).leftMargin);
			assertEquals(b._y * cell, ((LayoutParams) view.getLayoutParams()).topMargin);
			assertTrue(resourceOf(view.getBackground()) != 0);
		}
		JC_BlockView target = blockAt(play, 2, 2);
		assertTrue(target.isTarget && target.hor && target.len == 2);
		assertEquals(R.drawable.jc_normal_1_2_1, resourceOf(target.getBackground()));
		assertEquals(2 * cell, ((LayoutParams) play.findViewById(R.id.exitView).getLayoutParams()).topMargin);
		assertEquals("Beginner", text(play, R.id.packNameView));
		assertEquals("Level 1", text(play, R.id.levelNameView));
		assertEquals(R.drawable.jc_open, resourceOf(((android.widget.ImageView) play.findViewById(R.id.stateView)).getDrawable()));
		assertEquals("0", text(play, R.id.movesView));
		// A best of 0 means the level has not been won yet.
		assertEquals("Least: 1  Best: 0", text(play, R.id.bestMovesView));
	}

	/** A drag moves a block along its axis only, up to another block or the board's edge. */
	@Test
	public void dragMovesABlockUpToAnotherBlockOrTheEdgeAndCountsAMove() throws Exception {
		JC_PlayActivity play = openFirstLevel();
		JC_BlockView b = blockAt(play, 1, 0), f = blockAt(play, 0, 2);
		drag(b, 0.3f);
		// A drag across a block's axis does not move it.
		drag(f, 2, 0);
		assertTrue(b.y == 0 && f.y == 2 && f.x == 0);
		// A 0.3-cell drag snaps back, so no move is counted and no sound plays.
		assertEquals("0", text(play, R.id.movesView));
		assertFalse(played(R.raw.move));

		// B stops at row 1 because G is below it, so its top margin is one cell. That equals the
		// width of a vertical block.
		drag(b, 3);
		assertEquals(1, b.y);
		assertEquals(b.getLayoutParams().width, ((LayoutParams) b.getLayoutParams()).topMargin);
		assertEquals("1", text(play, R.id.movesView));
		assertTrue(played(R.raw.move));
		// F slides up to the top edge.
		drag(f, -5);
		assertEquals(0, f.y);
		assertEquals("2", text(play, R.id.movesView));
	}

	@Test
	public void undoTakesBackTheLastMoveAndNothingWithoutOne() throws Exception {
		JC_PlayActivity play = openFirstLevel();
		View undo = play.findViewById(R.id.undoBtn);
		JC_BlockView b = blockAt(play, 1, 0), f = blockAt(play, 0, 2);
		drag(b, 3);
		drag(f, -5);
		undo.performClick();
		assertTrue(f.y == 2 && b.y == 1);
		assertEquals("1", text(play, R.id.movesView));
		// The third undo finds no history and changes nothing.
		undo.performClick();
		undo.performClick();
		assertTrue(f.y == 2 && b.y == 0);
		assertEquals(0, ((LayoutParams) b.getLayoutParams()).topMargin);
		assertEquals("0", text(play, R.id.movesView));
	}

	@Test
	public void replayStartsTheLevelAgain() throws Exception {
		JC_PlayActivity play = openFirstLevel();
		drag(blockAt(play, 1, 0), 1);
		play.findViewById(R.id.replayBtn).performClick();
		assertEquals("0", text(play, R.id.movesView));
		assertTrue(blockAt(play, 1, 0) != null && blockAt(play, 1, 1) == null);
		// Replay cleared the history, so undo cannot step back into the old game.
		play.findViewById(R.id.undoBtn).performClick();
		assertTrue(blockAt(play, 1, 0) != null);
	}

	@Test
	public void prevAndNextGoOnlyToOpenLevelsOfThePack() throws Exception {
		JC_PlayActivity play = openFirstLevel();
		play.findViewById(R.id.prevBtn).performClick();
		// Level 1 has no previous level and level 2 is still locked, so both clicks leave the
		// level unchanged.
		play.findViewById(R.id.nextBtn).performClick();
		assertEquals("Level 1", text(play, R.id.levelNameView));
		winWith(play, 0).dismiss();

		play.findViewById(R.id.nextBtn).performClick();
		assertEquals("Level 2", text(play, R.id.levelNameView));
		assertTrue(JC_GameData.level == 1 && JC_GameData.packCurrent.get(0) == 1);
		assertEquals(JC_PlayActivity.readBoard(entry(0, 1).get(0)).size(), ((ViewGroup) play.findViewById(R.id.playView)).getChildCount());
		play.findViewById(R.id.prevBtn).performClick();
		assertTrue(JC_GameData.level == 0 && JC_GameData.packCurrent.get(0) == 0);
	}

	@Test
	public void winSavesTheLevelOpensTheNextAndShowsTheResult() throws Exception {
		JC_PlayActivity play = openFirstLevel();
		JC_SuccessDialog dialog = winWith(play, 0);
		assertTrue(played(R.raw.level_up));
		// One move equals the least, so the state is perfect (2), best is 1, one level counts as
		// completed and level 2 opens.
		assertEquals("2", entry(0, 0).get(3));
		assertEquals("1", entry(0, 0).get(2));
		assertEquals(1, (int) JC_GameData.packCompleted.get(0));
		assertEquals("0", entry(0, 1).get(3));
		assertTrue(dialog.isShowing());
		assertEquals("Perfect", text(dialog, R.id.titleView));
		assertEquals("You completed the level in 1 moves.", text(dialog, R.id.movesCostView));

		dialog.findViewById(R.id.nextDialogBtn).performClick();
		assertFalse(dialog.isShowing());
		assertEquals("Level 2", text(play, R.id.levelNameView));
	}

	@Test
	public void secondWinKeepsTheBestStateAndCountsTheLevelOnce() throws Exception {
		JC_PlayActivity play = openFirstLevel();
		winWith(play, 0).findViewById(R.id.replayDialogBtn).performClick();
		assertEquals("0", text(play, R.id.movesView));

		JC_SuccessDialog dialog = winWith(play, 2);
		assertEquals("Passed", text(dialog, R.id.titleView));
		// A passed win keeps the perfect state, the best of 1 and the completed count of 1.
		assertEquals("2", entry(0, 0).get(3));
		assertEquals("1", entry(0, 0).get(2));
		assertEquals(1, (int) JC_GameData.packCompleted.get(0));
	}

	@Test
	public void winOnThePacksLastLevelHasNoNext() throws Exception {
		packs = openPacks();
		// Level 50 is opened directly, unlocked and set as the pack's current level.
		entry(0, 49).set(3, "0");
		JC_GameData.packCurrent.set(0, 49);
		JC_PlayActivity play = openLevel(openPack(packs, 0), 24);
		assertEquals("Level 50", text(play, R.id.levelNameView));
		for (JC_BlockMove move : solution(0, 49))
			play(play, move);
		JC_SuccessDialog dialog = (JC_SuccessDialog) ShadowDialog.getLatestDialog();
		assertEquals(View.VISIBLE, dialog.findViewById(R.id.nextLabel).getVisibility());
		// On the last level the dialog shows the label and hides the next button. The screen's
		// next button then does nothing.
		assertEquals(View.INVISIBLE, dialog.findViewById(R.id.nextDialogBtn).getVisibility());
		dialog.dismiss();
		play.findViewById(R.id.nextBtn).performClick();
		assertEquals(49, JC_GameData.level);
	}

	@Test
	public void progressShowsOnTheGridAndPackListAndLastsARestart() throws Exception {
		winWith(openFirstLevel(), 0).dismiss();
		back(levels);
		assertEquals(R.drawable.jc_perfect, PacksTest.stateIcon(levels, 0));
		assertEquals(R.drawable.jc_open, PacksTest.stateIcon(levels, 1));
		back(packs);
		assertEquals("1 / 50", text(packs, R.id.completeLabel1));

		// The save must finish before the process is replaced, or the new process reads old data.
		waitForSave();
		newProcess();
		packs = openPacks();
		assertEquals("1 / 50", text(packs, R.id.completeLabel1));
		levels = openPack(packs, 0);
		assertEquals(R.drawable.jc_perfect, PacksTest.stateIcon(levels, 0));
		assertEquals(R.drawable.jc_open, PacksTest.stateIcon(levels, 1));

		// A save cut off halfway can't be read: the game starts again from the levels file.
		File saved = new File(JC_GameData.data_path + JC_GameData.data_file);
		try (RandomAccessFile file = new RandomAccessFile(saved, "rw")) {
			file.setLength(file.length() / 2);
		}
		newProcess();
		packs = openPacks();
		assertEquals("0 / 50", text(packs, R.id.completeLabel1));
		assertEquals(R.drawable.jc_locked, PacksTest.stateIcon(openPack(packs, 0), 1));
	}
}
