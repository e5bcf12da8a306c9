/*
 * Clicks setting_button on a fully set-up MainScreen and reads the intent that Robolectric
 * captured instead of launching it, checking that the intent targets SettingScreen.
 */
package com.welvoza.iiyh.mexico.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.welvoza.iiyh.mexico.R;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

	@Test
	public void settingsOpensSettingScreen() {
		MainScreen main = Robolectric.buildActivity(MainScreen.class).setup().get();
		main.findViewById(R.id.setting_button).performClick();
		assertEquals(SettingScreen.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

}
