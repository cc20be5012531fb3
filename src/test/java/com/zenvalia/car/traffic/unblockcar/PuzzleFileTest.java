/*
 * Reads the level file from the app's assets and checks it against the solver of JC_PlayActivity.
 * Each line splits on ';' into the pack name, a 36-cell board, the least moves, a field that is
 * always "0" in this file, and the open state. One test checks the file's shape, another replays
 * every search solution on a character grid, and the last checks a blocked board and an already
 * solved one.
 */
package com.zenvalia.car.traffic.unblockcar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashSet;

/** assets/unblock.puzzle and the breadth-first search that gives its least moves and the hint. */
@RunWith(RobolectricTestRunner.class)
public class PuzzleFileTest {

	/**
	 * Returns every line of the file, each split into its fields.
	 */
	static ArrayList<String[]> lines() throws Exception {
		BufferedReader reader = new BufferedReader(new InputStreamReader(RuntimeEnvironment.getApplication().getAssets()
				.open("unblock.puzzle")));
		ArrayList<String[]> lines = new ArrayList<String[]>();
		for (String line; (line = reader.readLine()) != null;)
			lines.add(line.split(";"));
		reader.close();
		return lines;
	}

	@Test
	public void levelsComeInSevenPacksOfFiftyOpeningWithTheFirstAndNeverEasier() throws Exception {
		String[] names = { "Beginner", "Very Easy", "Easy", "Medium", "Hard", "Very Hard", "Expert" };
		ArrayList<String[]> lines = lines();
		// 350 lines are 7 packs of 50, so names[i / 50] gives each line's pack.
		assertEquals(350, lines.size());
		HashSet<String> boards = new HashSet<String>();
		int least = 0;
		for (int i = 0; i < lines.size(); i++) {
			String[] line = lines.get(i);
			assertEquals(names[i / 50], line[0]);
			// Characters 12 to 17 are the third row, the exit row, which must hold the target car.
			assertTrue(line[1].matches("[.A-Z]{36}") && line[1].substring(12, 18).contains("AA"));
			assertTrue(boards.add(line[1]));
			// least is carried across all lines, so difficulty never drops, even from one pack
			// into the next.
			assertTrue(Integer.valueOf(line[2]) >= least);
			least = Integer.valueOf(line[2]);
			assertEquals("0", line[3]);
			// 0 opens the level and -1 locks it; only the first of each 50 starts open.
			assertEquals(i % 50 == 0 ? "0" : "-1", line[4]);
		}
	}

	/**
	 * Every level's least moves are the length of the search's solution; played out cell by cell,
	 * no block of it passes another or leaves the board, and the target car ends at the exit.
	 */
	@Test
	public void searchSolvesEveryLevelInItsLeastMovesWithLegalMoves() throws Exception {
		for (String[] line : lines()) {
			ArrayList<JC_Block> blocks = JC_PlayActivity.readBoard(line[1]);
			ArrayList<JC_BlockMove> path = JC_PlayActivity.solve(blocks);
			// The board is the assertion message, so a failing level can be told apart.
			assertEquals(line[1], Integer.parseInt(line[2]), path.size());
			char[] cells = line[1].toCharArray();
			for (JC_BlockMove move : path) {
				// Blocks from readBoard are in the solver's seq order and are moved in place, so
				// each later move starts from the position left by the earlier ones.
				JC_Block b = blocks.get(move.seq);
				int dx = move.dir == JC_BlockMove.MOVE_LEFT ? -1 : move.dir == JC_BlockMove.MOVE_RIGHT ? 1 : 0;
				int dy = move.dir == JC_BlockMove.MOVE_UP ? -1 : move.dir == JC_BlockMove.MOVE_DOWN ? 1 : 0;
				assertEquals(b._isHorizontal, dx != 0);
				// The letter is read before any step, while the block's first cell still holds it.
				char c = cells[b._x + b._y * 6];
				for (int s = 0; s < move.step; s++) {
					int x = b._x + dx, y = b._y + dy;
					// Each step moves the block one cell: the head is the cell it enters, the tail
					// the cell it leaves; a length-2 car at x=3 moving right gets x=4, head 5,
					// tail 3.
					int headX = dx > 0 ? x + b._length - 1 : x, headY = dy > 0 ? y + b._length - 1 : y;
					assertTrue(headX >= 0 && headX < 6 && headY >= 0 && headY < 6);
					assertEquals('.', cells[headX + headY * 6]);
					int tailX = dx > 0 ? b._x : dx < 0 ? b._x + b._length - 1 : b._x;
					int tailY = dy > 0 ? b._y : dy < 0 ? b._y + b._length - 1 : b._y;
					cells[headX + headY * 6] = c;
					cells[tailX + tailY * 6] = '.';
					b._x = x;
					b._y = y;
				}
			}
			// Offset 16 is row 2, columns 4 and 5: the target car at the exit.
			assertEquals("AA", new String(cells, 16, 2));
		}
	}

	@Test
	public void searchFindsNoWayPastABlockAcrossTheExitRow() {
		// BB lies across the exit row and can slide only along it, so the car can never pass and
		// the search returns null, while a car already at the exit needs an empty list, not null.
		assertNull(JC_PlayActivity.solve(JC_PlayActivity.readBoard("............AA..BB..................")));
		assertEquals(0, JC_PlayActivity.solve(JC_PlayActivity.readBoard("................AA..................")).size());
	}
}
