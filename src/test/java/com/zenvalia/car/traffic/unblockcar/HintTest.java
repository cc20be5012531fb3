package com.zenvalia.car.traffic.unblockcar;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;

import org.junit.Test;

import java.util.ArrayList;

/** The hint on the first Expert level: the arrow on the block of a shortest solution's first move. */
public class HintTest extends PlayerSteps {

	/**
	 * Forward moves (right or down) show the right or down arrow. Backward moves show left or up.
	 */
	static int arrow(JC_BlockView block, int dir) {
		boolean forward = dir == JC_BlockMove.MOVE_RIGHT || dir == JC_BlockMove.MOVE_DOWN;
		return block.hor ? (forward ? R.drawable.jc_right : R.drawable.jc_left) : (forward ? R.drawable.jc_down : R.drawable.jc_up);
	}

	/** The only block that shows an arrow, and which arrow. */
	static void assertHint(JC_PlayActivity play, JC_BlockMove move) {
		ViewGroup board = (ViewGroup) play.findViewById(R.id.playView);
		for (int i = 0; i < board.getChildCount(); i++) {
			JC_BlockView block = block(play, i);
			// Every other block must show no arrow, which gives resource 0.
			assertEquals(i == move.seq ? arrow(block, move.dir) : 0, resourceOf(block.getDrawable()));
		}
	}

	@Test
	public void hintShowsTheFirstMoveOfAShortestSolutionUntilABlockIsTouched() throws Exception {
		JC_PlayActivity play = openLevel(openPack(openPacks(), 6), 0);
		ArrayList<JC_BlockMove> path = solution(6, 0);
		// Ids left high by an earlier search must not reach the hashes of this one.
		JC_Block.BlockId = 250;
		play.findViewById(R.id.hintBtn).performClick();
		assertHint(play, path.get(0));
		// Asking for a hint does not count as a move.
		assertEquals("0", text(play, R.id.movesView));

		play(play, path.get(0));
		// Touching a block clears the arrow.
		assertEquals(0, resourceOf(block(play, path.get(0).seq).getDrawable()));
		// This rebuilds the position after the first move from the level's board plus the moved
		// block's new cell.
		ArrayList<JC_Block> after = JC_PlayActivity.readBoard(entry(6, 0).get(0));
		JC_Block moved = after.get(path.get(0).seq);
		moved._x = block(play, moved._id).x;
		moved._y = block(play, moved._id).y;
		ArrayList<JC_BlockMove> rest = JC_PlayActivity.solve(after);
		// One move along a shortest path leaves a shortest rest exactly one move shorter.
		assertEquals(path.size() - 1, rest.size());
		play.findViewById(R.id.hintBtn).performClick();
		assertHint(play, rest.get(0));
	}
}
