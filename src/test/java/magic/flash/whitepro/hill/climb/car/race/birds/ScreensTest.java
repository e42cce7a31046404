/*
 * Checks how the menu, help and options screens hand off to one another under Robolectric. Each
 * click or back press must start the expected activity, read through started, and most of them
 * also finish the screen they leave. Help's ad and share intent and the options' preference screen
 * are checked as well.
 */
package magic.flash.whitepro.hill.climb.car.race.birds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
	/**
	 * The two events are built once and passed to onKeyDown and onKeyUp along with KEYCODE_BACK.
	 */
	static final KeyEvent BACK_DOWN = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
	static final KeyEvent BACK_UP = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK);

	/**
	 * Gets the class name of the next intent the activity started. ExitActivityTest uses it too.
	 * It throws if nothing was started, since getNextStartedActivity then returns null.
	 */
	static String started(Activity activity) {
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void mainMenuOpensHelpAndOptionsAndBackOpensTheExitScreen() {
		MainActivity menu = Robolectric.setupActivity(MainActivity.class);
		menu.findViewById(R.id.help).performClick();
		assertEquals(Help.class.getName(), started(menu));
		assertTrue(menu.isFinishing());
		// A fresh menu is made each time, since the earlier one finished after its click.
		menu = Robolectric.setupActivity(MainActivity.class);
		menu.findViewById(R.id.options).performClick();
		assertEquals(GameOptions.class.getName(), started(menu));
		menu = Robolectric.setupActivity(MainActivity.class);
		menu.onBackPressed();
		assertEquals(ExitActivity.class.getName(), started(menu));
	}

	@Test
	public void helpShowsTheInterstitialOnceLoaded() {
		Robolectric.setupActivity(Help.class);
		// Help asks for the ad when it is created. The toast must come first, and an ad dialog
		// must be showing by the time setup returns.
		assertEquals("Please wait ad loading...", ShadowToast.getTextOfLatestToast());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void helpSharesTheStoreLinkOfThisApp() {
		Help help = Robolectric.setupActivity(Help.class);
		help.findViewById(R.id.shareapp).performClick();
		Intent chooser = shadowOf(help).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		// Only the end of the shared text is fixed: it must end with the store link for this
		// package.
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)
				.endsWith("http://play.google.com/store/apps/details?id=" + help.getPackageName()));
	}

	@Test
	public void helpBackOpensTheMenu() {
		Help help = Robolectric.setupActivity(Help.class);
		assertTrue(help.onKeyDown(KeyEvent.KEYCODE_BACK, BACK_DOWN));
		assertEquals(MainActivity.class.getName(), started(help));
		assertTrue(help.isFinishing());
	}

	@Test
	public void optionsLoadTheirPreferencesAndBackOpensTheMenuOnKeyUp() {
		GameOptions options = Robolectric.setupActivity(GameOptions.class);
		assertNotNull(options.getPreferenceScreen());
		// Key down is handled but does nothing: no activity starts and the screen does not finish.
		// Only key up opens the menu and finishes.
		assertTrue(options.onKeyDown(KeyEvent.KEYCODE_BACK, BACK_DOWN));
		assertNull(shadowOf(options).getNextStartedActivity());
		assertFalse(options.isFinishing());
		assertTrue(options.onKeyUp(KeyEvent.KEYCODE_BACK, BACK_UP));
		assertEquals(MainActivity.class.getName(), started(options));
		assertTrue(options.isFinishing());
	}
}
