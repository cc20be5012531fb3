package com.zenvalia.car.traffic.unblockcar;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.common.CommonValues;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;

/**
 * Play screen: the level's blocks on a BLOCK_CELL x BLOCK_CELL board, each dragged along its own
 * axis until the target car reaches the exit at the right end of its row; with undo, replay, hint
 * and the neighbouring levels of the pack.
 */
public class JC_PlayActivity extends Activity {
	/**
	 * Board side in cells; readBoard reads N * N characters, so every level string must be at
	 * least that long.
	 */
	private static final int				N			= JC_GameData.BLOCK_CELL;

	private CommonValues					commonValues;
	private JC_GameData						gameData;
	private RelativeLayout					playView;
	private ImageView						exitView, stateView;
	private TextView						packNameView, levelNameView, movesView, bestMovesView;
	private ArrayList<JC_BlockView>			blocks		= new ArrayList<JC_BlockView>();
	private ArrayList<JC_BlockMove>			history		= new ArrayList<JC_BlockMove>();
	private JC_BlockView					hinted;
	/**
	 * cellSize is whole pixels, and every block margin is a multiple of it once a drag ends.
	 */
	private int								cellSize, marginStart;
	/**
	 * touchStart and marginStart hold the raw touch coordinate and the block's margin along its
	 * axis at touch-down; touchesMoved offsets from both.
	 */
	private float							touchStart;
	private AdView							mAdView;

	private void init() {
		commonValues = new CommonValues(this);
		gameData = JC_GameData.getInstance(this);

		// The board is square and as wide as the screen minus one ad height, like the level grid.
		cellSize = (commonValues.kScreenWidth() - commonValues.kAdHeight()) / N;
		playView = (RelativeLayout) findViewById(R.id.playView);
		LayoutParams rlp = (LayoutParams) playView.getLayoutParams();
		// Integer division can leave the board slightly narrower than the space: a 720 px screen
		// with a 100 px ad height gives 103 px cells and a 618 px board.
		rlp.width = rlp.height = cellSize * N;
		playView.setLayoutParams(rlp);

		exitView = (ImageView) findViewById(R.id.exitView);
		rlp = (LayoutParams) exitView.getLayoutParams();
		// The exit is a third of a cell wide and one cell tall; loadLevel moves it down to the
		// target car's row.
		rlp.width = cellSize / 3;
		rlp.height = cellSize;
		exitView.setLayoutParams(rlp);

		RelativeLayout statusBar = (RelativeLayout) findViewById(R.id.statusBar);
		rlp = (LayoutParams) statusBar.getLayoutParams();
		rlp.width = cellSize * N;
		rlp.height = commonValues.kAdHeight() * 3 / 2;
		statusBar.setLayoutParams(rlp);
		stateView = (ImageView) findViewById(R.id.stateView);
		packNameView = (TextView) findViewById(R.id.packNameView);
		levelNameView = (TextView) findViewById(R.id.levelNameView);
		movesView = (TextView) findViewById(R.id.movesView);
		bestMovesView = (TextView) findViewById(R.id.bestMovesView);
		for (int id : new int[] { R.id.packNameView, R.id.levelNameView, R.id.movesLabel, R.id.movesView, R.id.bestMovesView }) {
			TextView tv = (TextView) findViewById(id);
			TypefaceUtils.setTextViewCustomFont(tv);
			// Sizes are in pixels from the ad height, so the text scales with the layout and not
			// with the font-size setting.
			tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, commonValues.kAdHeight() * 2 / 5);
		}

		LinearLayout opArea = (LinearLayout) findViewById(R.id.opArea);
		rlp = (LayoutParams) opArea.getLayoutParams();
		rlp.width = cellSize * N;
		rlp.height = (int) (commonValues.kAdHeight() * 0.8);
		opArea.setLayoutParams(rlp);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.play);
		init();
		loadLevel();

		mAdView = (AdView) findViewById(R.id.ad_view);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);
	}

	@Override
	protected void onResume() {
		super.onResume();
		SharedPreferences settings = getSharedPreferences(JC_GameData.CONFIGNAME, MODE_PRIVATE);
		// INVISIBLE keeps the ad's space, so the board and status bar do not shift when the ad is
		// hidden.
		if (settings.getBoolean("adblk", false))
			mAdView.setVisibility(View.INVISIBLE);
	}

	/**
	 * A level's entry is board, least, best and state. State is 2 perfect, 1 passed, 0 open and
	 * below 0 locked.
	 */
	private ArrayList<String> puzzle() {
		return gameData.packPuzzles.get(gameData.pack).get(gameData.level);
	}

	/** Lays out the current level from its start, with no move made. */
	private void loadLevel() {
		playView.removeAllViews();
		blocks.clear();
		history.clear();
		// The hinted view was removed with the others, so it is dropped here too.
		hinted = null;
		ArrayList<JC_Block> list = readBoard(puzzle().get(0));
		for (int i = 0; i < list.size(); i++) {
			JC_Block b = list.get(i);
			// The index i becomes seq, by which history, undo and hints find the block again.
			// blocks must therefore keep readBoard's order.
			JC_BlockView view = new JC_BlockView(this, b._x, b._y, b._length, b._isHorizontal, b._kind.tilekind == JC_TileKind.target, i);
			view.setImage();
			int w = view.hor ? view.len : 1, h = view.hor ? 1 : view.len;
			playView.addView(view, new LayoutParams(w * cellSize, h * cellSize));
			// placeBlock edits the layout params set by addView, so it must come after it.
			placeBlock(view);
			blocks.add(view);
			if (view.isTarget) {
				LayoutParams rlp = (LayoutParams) exitView.getLayoutParams();
				rlp.topMargin = view.y * cellSize;
				exitView.setLayoutParams(rlp);
			}
		}
		updateStatus();
	}

	private void placeBlock(JC_BlockView view) {
		LayoutParams rlp = (LayoutParams) view.getLayoutParams();
		rlp.leftMargin = view.x * cellSize;
		rlp.topMargin = view.y * cellSize;
		view.setLayoutParams(rlp);
	}

	private void updateStatus() {
		ArrayList<String> puzzle = puzzle();
		packNameView.setText(gameData.packNames.get(gameData.pack));
		levelNameView.setText(String.format("Level %d", gameData.level + 1));
		// The stored state picks the icon: 2 perfect, 1 passed, anything else open.
		int state = Integer.valueOf(puzzle.get(3));
		stateView.setImageResource(state == 2 ? R.drawable.jc_perfect : state == 1 ? R.drawable.jc_passed : R.drawable.jc_open);
		movesView.setText(String.valueOf(history.size()));
		bestMovesView.setText(String.format("Least: %s  Best: %s", puzzle.get(1), puzzle.get(2)));
	}

	/**
	 * Arguments are row then column. A cell counts as taken by any block, including one being
	 * dragged.
	 */
	private boolean isEmpty(int y, int x) {
		for (JC_BlockView b : blocks)
			if (y >= b.y && x >= b.x && y < b.y + (b.hor ? 1 : b.len) && x < b.x + (b.hor ? b.len : 1))
				return false;
		return true;
	}

	public void touchesBegan(MotionEvent event, JC_BlockView block) {
		if (hinted != null) {
			hinted.showArrow(-1);
			hinted = null;
		}
		// Raw screen coordinates are used so the moving view does not shift the reference point.
		touchStart = block.hor ? event.getRawX() : event.getRawY();
		LayoutParams rlp = (LayoutParams) block.getLayoutParams();
		marginStart = block.hor ? rlp.leftMargin : rlp.topMargin;
		// begin and end are the margins the block may take: up to the next block or the board's
		// edge on each side.
		int lo = block.hor ? block.x : block.y, hi = lo + block.len - 1;
		while (lo > 0 && (block.hor ? isEmpty(block.y, lo - 1) : isEmpty(lo - 1, block.x)))
			lo--;
		while (hi < N - 1 && (block.hor ? isEmpty(block.y, hi + 1) : isEmpty(hi + 1, block.x)))
			hi++;
		block.begin = lo * cellSize;
		// end is the margin of the block's first cell when its last cell is at hi. Example: a
		// horizontal car of length 2 at x = 2, free to the edge, gives hi = 5 and end = 4 cells.
		block.end = (hi - block.len + 1) * cellSize;
	}

	public void touchesMoved(MotionEvent event, JC_BlockView block) {
		float pos = marginStart + (block.hor ? event.getRawX() : event.getRawY()) - touchStart;
		// The drag is clamped to the free range; snapping to a cell waits for touchesEnded.
		int margin = (int) Math.max(block.begin, Math.min(block.end, pos));
		LayoutParams rlp = (LayoutParams) block.getLayoutParams();
		if (block.hor)
			rlp.leftMargin = margin;
		else
			rlp.topMargin = margin;
		block.setLayoutParams(rlp);
	}

	public void touchesEnded(MotionEvent event, JC_BlockView block) {
		// The position from the up event is applied first, so the last finger movement counts.
		touchesMoved(event, block);
		LayoutParams rlp = (LayoutParams) block.getLayoutParams();
		int from = block.hor ? block.x : block.y;
		// Snaps to the nearest cell: a margin of 1.6 cells rounds to 2, and 0.3 rounds back to 0.
		int to = Math.round((float) (block.hor ? rlp.leftMargin : rlp.topMargin) / cellSize);
		if (block.hor)
			block.x = to;
		else
			block.y = to;
		placeBlock(block);
		// A drag that snaps back to its own cell is not a move and is not recorded.
		if (to == from)
			return;
		// A move is one block slid any number of cells. step is that count and the direction comes
		// from its sign.
		history.add(new JC_BlockMove(block.seq, Math.abs(to - from), direction(block.hor, to < from)));
		JC_TheSound.playSound(this, R.raw.move);
		updateStatus();
		// The car wins when its right end touches the board's right edge, where the exit is.
		if (block.isTarget && block.x + block.len == N)
			onWin();
	}

	private static int direction(boolean hor, boolean back) {
		if (hor)
			return back ? JC_BlockMove.MOVE_LEFT : JC_BlockMove.MOVE_RIGHT;
		return back ? JC_BlockMove.MOVE_UP : JC_BlockMove.MOVE_DOWN;
	}

	/**
	 * Stores the win in the level's entry (board, least, best, state), opens the next level and
	 * shows the result.
	 */
	private void onWin() {
		JC_TheSound.playSound(this, R.raw.level_up);
		ArrayList<String> puzzle = puzzle();
		int moves = history.size();
		int least = Integer.valueOf(puzzle.get(1)), best = Integer.valueOf(puzzle.get(2)), state = Integer.valueOf(puzzle.get(3));
		// Solving in the level's least number of moves or fewer is perfect (2); any other win is
		// passed (1).
		int won = moves <= least ? 2 : 1;
		// The pack's completed count goes up only on a level's first win.
		if (state < 1)
			gameData.packCompleted.set(gameData.pack, gameData.packCompleted.get(gameData.pack) + 1);
		// The state is never lowered by a worse win.
		puzzle.set(3, String.valueOf(Math.max(state, won)));
		// A best of 0 means no win yet, so the first win sets it directly.
		puzzle.set(2, String.valueOf(best == 0 ? moves : Math.min(best, moves)));
		ArrayList<ArrayList<String>> pack = gameData.packPuzzles.get(gameData.pack);
		boolean hasnext = gameData.level + 1 < pack.size();
		// Only a locked next level is opened. A next level already won keeps its state.
		if (hasnext && Integer.valueOf(pack.get(gameData.level + 1).get(3)) < 0)
			pack.get(gameData.level + 1).set(3, "0");
		// The save happens before the dialog, so progress is kept even if the dialog is left.
		JC_GameData.saveToFile();
		updateStatus();

		JC_SuccessDialog dialog = new JC_SuccessDialog(this, R.style.dialog, this);
		dialog.setValues(won, moves, hasnext);
		dialog.show();
	}

	public void onUndo(View v) {
		JC_TheSound.playTapSound(this);
		if (history.isEmpty())
			return;
		JC_BlockMove move = history.remove(history.size() - 1);
		JC_BlockView block = blocks.get(move.seq);
		// MOVE_LEFT and MOVE_UP moved the block toward 0, so undoing adds step back. The other
		// directions subtract it.
		int back = move.dir == JC_BlockMove.MOVE_LEFT || move.dir == JC_BlockMove.MOVE_UP ? move.step : -move.step;
		if (block.hor)
			block.x += back;
		else
			block.y += back;
		placeBlock(block);
		updateStatus();
	}

	public void onReplay(View v) {
		JC_TheSound.playTapSound(this);
		loadLevel();
	}

	public void onPrev(View v) {
		goToLevel(gameData.level - 1);
	}

	public void onNext(View v) {
		goToLevel(gameData.level + 1);
	}

	/** Opens another level of the pack, when there is one and it is not locked. */
	private void goToLevel(int level) {
		JC_TheSound.playTapSound(this);
		ArrayList<ArrayList<String>> pack = gameData.packPuzzles.get(gameData.pack);
		// Out-of-range levels and locked ones (state below 0) are ignored.
		if (level < 0 || level >= pack.size() || Integer.valueOf(pack.get(level).get(3)) < 0)
			return;
		gameData.level = level;
		// packCurrent records the level now shown in the pack.
		gameData.packCurrent.set(gameData.pack, level);
		loadLevel();
	}

	/** Shows an arrow on the block of the first move of a shortest solution from here. */
	public void onHint(View v) {
		JC_TheSound.playTapSound(this);
		// The blocks of a search take the ids 0 and up, so that each keeps its seq as its id.
		JC_Block.BlockId = 0;
		ArrayList<JC_Block> list = new ArrayList<JC_Block>();
		for (JC_BlockView b : blocks)
			list.add(new JC_Block(b.y, b.x, b.hor, kind(b.isTarget), b.len));
		ArrayList<JC_BlockMove> path = solve(list);
		// No arrow is shown when the board has no solution or the car is already at the exit.
		if (path == null || path.isEmpty())
			return;
		if (hinted != null)
			hinted.showArrow(-1);
		JC_BlockMove first = path.get(0);
		hinted = blocks.get(first.seq);
		// showArrow takes 0 for right or down, 1 for left or up, and -1 clears the arrow.
		hinted.showArrow(first.dir == JC_BlockMove.MOVE_RIGHT || first.dir == JC_BlockMove.MOVE_DOWN ? 0 : 1);
	}

	private static JC_TileKind kind(boolean target) {
		JC_TileKind kind = new JC_TileKind();
		kind.tilekind = target ? JC_TileKind.target : JC_TileKind.block;
		return kind;
	}

	/**
	 * Reads a level's board: 36 cells row by row, '.' empty, 'A' the target car and each other
	 * block a run of one other letter, across or down. Blocks come in reading order, ids from 0.
	 */
	static ArrayList<JC_Block> readBoard(String board) {
		JC_Block.BlockId = 0;
		ArrayList<JC_Block> list = new ArrayList<JC_Block>();
		// Letters already read are skipped, so each block is read once, at its top-left cell.
		String seen = "";
		for (int i = 0; i < N * N; i++) {
			char c = board.charAt(i);
			if (c == '.' || seen.indexOf(c) >= 0)
				continue;
			seen += c;
			int y = i / N, x = i % N;
			// x + 1 < N keeps the look-ahead from wrapping into the next row. A block with no
			// matching right neighbour is read as vertical.
			boolean hor = x + 1 < N && board.charAt(i + 1) == c;
			int len = 1;
			// Example: row 2 "F.AA.." gives A at i = 14, y = 2, x = 2, with length 2.
			while ((hor ? x : y) + len < N && board.charAt(i + len * (hor ? 1 : N)) == c)
				len++;
			list.add(new JC_Block(y, x, hor, kind(c == 'A'), len));
		}
		return list;
	}

	/** The position of the blocks, each at its index of _hashes. */
	private static JC_Board place(ArrayList<JC_Block> list) {
		JC_Board board = new JC_Board();
		for (int i = 0; i < list.size(); i++) {
			JC_Block b = list.get(i);
			for (int k = 0; k < b._length; k++)
				board.setKind(b._isHorizontal ? b._y : b._y + k, b._isHorizontal ? b._x + k : b._x, b._kind);
			// _hashes holds one value per block, at the block's list index.
			board._hashes[i] = b.hash();
		}
		return board;
	}

	/**
	 * Breadth-first search over moves, a move being one block slid any number of free cells, until
	 * the target car reaches the right edge; gives a shortest list of moves, or null when there is
	 * none.
	 */
	static ArrayList<JC_BlockMove> solve(ArrayList<JC_Block> start) {
		// parents maps each position found to the one it came from. The start maps to null, which
		// ends the walk back.
		HashMap<JC_Board, JC_Board> parents = new HashMap<JC_Board, JC_Board>();
		HashMap<JC_Board, JC_BlockMove> moves = new HashMap<JC_Board, JC_BlockMove>();
		// Each queued position goes with its board, which is built once, when it is found.
		LinkedList<ArrayList<JC_Block>> queue = new LinkedList<ArrayList<JC_Block>>();
		LinkedList<JC_Board> boards = new LinkedList<JC_Board>();
		JC_Board first = place(start);
		parents.put(first, null);
		queue.add(start);
		boards.add(first);
		while (!queue.isEmpty()) {
			ArrayList<JC_Block> list = queue.poll();
			JC_Board board = boards.poll();
			// The goal is checked when a position is taken off the queue, and the start itself can
			// already be solved.
			for (JC_Block b : list) {
				if (b._kind.tilekind == JC_TileKind.target && b._x + b._length == N) {
					ArrayList<JC_BlockMove> path = new ArrayList<JC_BlockMove>();
					// The walk goes back through parents, and inserting at the front gives the
					// moves in play order.
					for (JC_Board p = board; parents.get(p) != null; p = parents.get(p))
						path.add(0, moves.get(p));
					return path;
				}
			}
			for (int i = 0; i < list.size(); i++) {
				JC_Block b = list.get(i);
				// d = -1 slides toward row or column 0, and d = 1 slides away from it.
				for (int d = -1; d <= 1; d += 2) {
					// Each extra free cell gives another single move, so sliding farther costs no
					// more moves.
					for (int step = 1;; step++) {
						int x = b._isHorizontal ? b._x + d * step : b._x;
						int y = b._isHorizontal ? b._y : b._y + d * step;
						// The cell that the block's leading end comes onto must be on the board and
						// empty.
						int lx = b._isHorizontal && d > 0 ? x + b._length - 1 : x;
						int ly = !b._isHorizontal && d > 0 ? y + b._length - 1 : y;
						// Cells past a blocked one can't be reached either, so the slide stops.
						if (lx < 0 || ly < 0 || lx >= N || ly >= N || board.getKind(ly, lx).tilekind != JC_TileKind.empty)
							break;
						JC_Block moved = new JC_Block(y, x, b._isHorizontal, b._kind, b._length);
						// The copy keeps the block's id, so its hash stays tied to the same block.
						moved._id = b._id;
						// Only the moved block is new. The other entries are shared with the
						// parent list.
						ArrayList<JC_Block> next = new ArrayList<JC_Block>(list);
						next.set(i, moved);
						JC_Board nextBoard = place(next);
						// In breadth-first order, the first path to a position uses the fewest
						// moves. Later paths to it are dropped.
						if (!parents.containsKey(nextBoard)) {
							parents.put(nextBoard, board);
							// i is the block's list index, which equals its seq on the play
							// screen.
							moves.put(nextBoard, new JC_BlockMove(i, step, direction(b._isHorizontal, d < 0)));
							queue.add(next);
							boards.add(nextBoard);
						}
					}
				}
			}
		}
		return null;
	}
}
