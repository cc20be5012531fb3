package com.zenvalia.car.traffic.unblockcar;

/**
 * What covers one cell of a JC_Board, or the kind of a JC_Block: nothing, a block, or the target
 * car.
 */
public class JC_TileKind {
	public static final int	empty	= 0;
	public static final int	block	= 1;
	public static final int	target	= 2;

	/**
	 * A new JC_TileKind has tilekind 0, which is empty, until it is set.
	 */
	public int				tilekind;
}
