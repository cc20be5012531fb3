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
	static SoundPool						pool;
	private static HashMap<Integer, Integer>	soundIds	= new HashMap<Integer, Integer>();

	public static void playSound(Context context, int resId) {
		SharedPreferences settings = context.getSharedPreferences(JC_GameData.CONFIGNAME, 0);
		if (!settings.getBoolean("sound", true))
			return;
		if (pool == null) {
			pool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
			soundIds.clear();
		}
		// Each sound is loaded on its first use and played by its pool id afterwards.
		Integer soundId = soundIds.get(resId);
		if (soundId == null) {
			soundId = pool.load(context.getApplicationContext(), resId, 1);
			soundIds.put(resId, soundId);
		}
		pool.play(soundId, 1, 1, 1, 0, 1);
	}

	public static void playTapSound(Context context) {
		playSound(context, R.raw.tap);
	}
}
