/*
 * Checks SplashScreen's timed sequence with real waits. A stored channel_id survives the launch,
 * the ViewSwitcher moves from child 0 to child 1 after about three seconds, and about two seconds
 * later MainScreen is started and the splash finishes.
 */
package com.welvoza.iiyh.mexico.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.widget.ViewSwitcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.welvoza.iiyh.mexico.R;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {

	@Test
	public void launchKeepsChosenChannelThenSwitchesAndLeavesForMainScreen() throws Exception {
		RuntimeEnvironment.getApplication().getSharedPreferences("IIYH", Context.MODE_PRIVATE).edit().putString("channel_id", "b2").commit();
		SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
		assertEquals("b2", splash.getSharedPreferences("IIYH", Context.MODE_PRIVATE).getString("channel_id", null));
		ViewSwitcher sw = splash.findViewById(R.id.switcher);
		assertEquals(0, sw.getDisplayedChild());

		// After three seconds only the switch has happened and the activity is still open; the
		// start of MainScreen and the finish come two seconds later.
		Thread.sleep(3000);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, sw.getDisplayedChild());
		assertFalse(splash.isFinishing());

		Thread.sleep(2000);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(MainScreen.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}

}
