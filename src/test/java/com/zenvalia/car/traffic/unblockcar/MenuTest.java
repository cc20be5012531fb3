/*
 * Drives the main menu and the screens it opens through the PlayerSteps helpers, checking views,
 * stored settings, the sound pool and started intents. Each test begins with a fresh startMain.
 * Settings are read back from the same preferences file that JC_TheSound and JC_PlayActivity read,
 * so a flag changed on one screen is the one the next activity sees.
 */
package com.zenvalia.car.traffic.unblockcar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.google.android.gms.ads.AdView;

import org.junit.Test;

/** The main menu and the screens it opens: sound, settings, help and more. */
public class MenuTest extends PlayerSteps {

	/**
	 * Mode 0 is MODE_PRIVATE, the same file and mode that JC_TheSound and JC_PlayActivity use.
	 */
	static SharedPreferences settings(Activity activity) {
		return activity.getSharedPreferences(JC_GameData.CONFIGNAME, 0);
	}

	/**
	 * Depth-first search of the view tree that returns the first Button whose text equals the
	 * given string, or null when none does.
	 */
	static Button buttonWithText(View view, String text) {
		if (view instanceof Button && ((Button) view).getText().toString().equals(text))
			return (Button) view;
		// Only ViewGroups have children to search; any other non-matching view ends its branch.
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				Button found = buttonWithText(((ViewGroup) view).getChildAt(i), text);
				if (found != null)
					return found;
			}
		return null;
	}

	/**
	 * Searching from the decor view covers the whole window rather than only the content layout.
	 */
	static Button button(Activity activity, String text) {
		return buttonWithText(activity.getWindow().getDecorView(), text);
	}

	@Test
	public void startShowsTheMenuCountsLaunchesAndLoadsTheLevels() throws Exception {
		JC_MainActivity main = startMain();
		for (int id : new int[] { R.id.logo, R.id.playBtn, R.id.helpBtn, R.id.soundBtn })
			assertEquals(View.VISIBLE, main.findViewById(id).getVisibility());
		assertTrue(main.findViewById(R.id.ad_view) instanceof AdView);
		assertTrue(button(main, "Settings").isShown() && button(main, "More").isShown());
		// The seven packs are already loaded here because startMain waits for the loading dialog
		// to close.
		assertEquals(7, JC_GameData.packPuzzles.size());
		// firstin is set on the first launch and must stay the same on later launches.
		long firstin = settings(main).getLong("firstin", 0);
		assertEquals(1, settings(main).getInt("LAUNCH_CNT", 0));
		assertNotEquals(0, firstin);

		startMain();
		// Preferences are shared, so reading through the first activity sees the second launch's
		// count of 2.
		assertEquals(2, settings(main).getInt("LAUNCH_CNT", 0));
		assertEquals(firstin, settings(main).getLong("firstin", 0));
	}

	@Test
	public void soundButtonFlipsTheSettingItsImageAndTheTapSound() throws Exception {
		JC_MainActivity main = startMain();
		View sound = main.findViewById(R.id.soundBtn);
		assertEquals(R.drawable.jc_soundon, resourceOf(sound.getBackground()));

		sound.performClick();
		// Once sound is off, playSound returns before creating the pool, so played is false for
		// the help button's tap.
		assertFalse(settings(main).getBoolean("sound", true));
		assertEquals(R.drawable.jc_soundoff, resourceOf(sound.getBackground()));
		main.findViewById(R.id.helpBtn).performClick();
		assertFalse(played(R.raw.tap));

		sound.performClick();
		assertTrue(settings(main).getBoolean("sound", false));
		assertEquals(R.drawable.jc_soundon, resourceOf(sound.getBackground()));
		// The click that turns sound back on is itself heard as a tap.
		assertTrue(played(R.raw.tap));
	}

	@Test
	public void settingsScreenFlipsTheSameSoundSetting() throws Exception {
		JC_MainActivity main = startMain();
		button(main, "Settings").performClick();
		JC_SettingsActivity screen = next(main, JC_SettingsActivity.class);
		Button sound = (Button) screen.findViewById(R.id.soundBtn);
		assertEquals("Sound : ON", sound.getText().toString());

		sound.performClick();
		assertEquals("Sound : OFF", sound.getText().toString());
		assertFalse(settings(screen).getBoolean("sound", true));
		// A new main activity must show the flag saved by the settings screen.
		JC_MainActivity again = startMain();
		assertEquals(R.drawable.jc_soundoff, resourceOf(again.findViewById(R.id.soundBtn).getBackground()));
	}

	@Test
	public void helpShowsHowToPlayInItsScrollArea() throws Exception {
		JC_MainActivity main = startMain();
		main.findViewById(R.id.helpBtn).performClick();
		JC_HelpActivity help = next(main, JC_HelpActivity.class);
		ImageView image = (ImageView) help.findViewById(R.id.helpImg);
		assertEquals(R.drawable.howtoplay, resourceOf(image.getDrawable()));
		View parent = image;
		// The loop ends only on reaching helpScroll; if the image sits outside it, the walk passes
		// the root, whose parent is not a View, and the cast throws.
		while (parent.getId() != R.id.helpScroll)
			parent = (View) parent.getParent();
	}

	@Test
	public void moreOpensTheStorePage() throws Exception {
		JC_MainActivity main = startMain();
		button(main, "More").performClick();
		// Only the action and the prefix of the store's developer page are checked, not the whole
		// address.
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertTrue(intent.getDataString().startsWith("https://play.google.com/store/apps/developer"));
	}
}
