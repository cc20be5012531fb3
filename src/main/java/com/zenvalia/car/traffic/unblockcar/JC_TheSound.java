package com.zenvalia.car.traffic.unblockcar;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.SoundPool;

import java.util.HashMap;

/**
 * Plays the game's short sounds while the "sound" setting is on; it is on until the player turns
 * it off.
 */
public class JC_TheSound {
	/**
	 * One pool is created and shared by all screens.
	 */
	static SoundPool						pool;
	private static HashMap<Integer, Integer>	soundIds	= new HashMap<Integer, Integer>();

	public static void playSound(Context context, int resId) {
		SharedPreferences settings = context.getSharedPreferences(JC_GameData.CONFIGNAME, Context.MODE_PRIVATE);
		// The default is true, so sound stays on until "sound" is stored as false.
		if (!settings.getBoolean("sound", true))
			return;
		// The game's three sounds are loaded together on first use and played by their pool ids.
		if (pool == null) {
			// Up to 4 sounds can play at the same time.
			pool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
			soundIds.clear();
			for (int id : new int[] { R.raw.tap, R.raw.move, R.raw.level_up })
				soundIds.put(id, pool.load(context.getApplicationContext(), id, 1));
		}
		// resId must be one of the three loaded sounds. Both volumes are full, with no loop and
		// normal rate.
		pool.play(soundIds.get(resId), 1, 1, 1, 0, 1);
	}

	public static void playTapSound(Context context) {
		playSound(context, R.raw.tap);
	}
}
