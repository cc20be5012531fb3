/*
 * Holds one block's row, column, orientation, tile kind and length. hash packs the id into the low
 * bits, y shifted by 8 and x shifted by 16.
 */
package com.zenvalia.car.traffic.unblockcar;

public class JC_Block {
	public static int	BlockId		= 0;
	int			_id			= BlockId++;
	int			_x, _y;
	boolean		_isHorizontal;
	JC_TileKind _kind;
	int			_length;
	
	public JC_Block(int y, int x, boolean isHorizontal, JC_TileKind kind, int length) {
		_y = y;
		_x = x;
		_isHorizontal = isHorizontal;
		_kind = kind;
		_length = length;
	}
	public int hash(){
		return _id | (_y << 8) | (_x << 16);
	}
}
