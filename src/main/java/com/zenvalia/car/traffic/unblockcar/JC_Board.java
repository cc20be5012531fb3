/*
 * Stores a BLOCK_CELL by BLOCK_CELL grid of tile kinds in row-major order, together with an int
 * array of hashes. equals and hashCode look only at _hashes, so two boards with equal hash arrays
 * count as equal whatever their _data. cmpWithOther orders boards lexicographically by _hashes.
 */
package com.zenvalia.car.traffic.unblockcar;

import java.util.Arrays;

public class JC_Board {
	public JC_TileKind[]	_data;
	public int[]		_hashes;

	public JC_TileKind getKind(int y, int x) {
		// Row-major index into the 6x6 grid: y=2, x=3 gives 3 + 2*6 = 15.
		return _data[x + y * JC_GameData.BLOCK_CELL];
	}
	public void setKind(int y, int x, JC_TileKind tk) {
		int z = x + y * JC_GameData.BLOCK_CELL;
		// Copies the kind value into the cell object already stored there, so tk itself is never
		// stored in the board.
		_data[z].tilekind = tk.tilekind;
	}
	/**
	 * Returns true only when this board's hashes are lexicographically smaller, and false when
	 * they are equal; other's array must be at least as long as this one.
	 */
	boolean cmpWithOther(JC_Board other) {
		for (int i = 0; i < _hashes.length; i++) {
			if (_hashes[i] == other._hashes[i]) {
				continue;
			} else if (_hashes[i] < other._hashes[i]) {
				return true;
			} else {
				return false;
			}
		}
		return false;
	}
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + Arrays.hashCode(_hashes);
		return result;
	}
	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		JC_Board other = (JC_Board) obj;
		if (!Arrays.equals(_hashes, other._hashes)) {
			return false;
		}
		return true;
	}
	public JC_Board() {
		_data = new JC_TileKind[JC_GameData.BLOCK_CELL * JC_GameData.BLOCK_CELL];
		for (int i = 0; i < _data.length; i++)
		{
			_data[i] = new JC_TileKind();
			_data[i].tilekind = JC_TileKind.empty;
		}
		// Half the cell count: 6*6/2 = 18 entries.
		_hashes = new int[JC_GameData.BLOCK_CELL * JC_GameData.BLOCK_CELL / 2];
		for (int i = 0; i < _hashes.length; i++)
		{
			_hashes[i] = 0;
		}
	}
}
