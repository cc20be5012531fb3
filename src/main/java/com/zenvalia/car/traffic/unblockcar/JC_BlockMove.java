/*
 * Records one move: the block's seq, the number of cells moved, and a direction that is one of the
 * four MOVE_ constants.
 */
package com.zenvalia.car.traffic.unblockcar;

public class JC_BlockMove
{
	public int		step;
	public int		dir;
	public int		seq;
	public static final int	MOVE_LEFT	= 0;
	public static final int	MOVE_RIGHT	= 1;
	public static final int	MOVE_UP		= 2;
	public static final int	MOVE_DOWN	= 3;

	public JC_BlockMove(int seq, int step, int dir)
	{
		this.step = step;
		this.dir = dir;
		this.seq = seq;
	}

}
