/*
 * Launches DetailWeb with both extras and checks the action bar title and the URL that
 * Robolectric's WebView shadow recorded as last loaded; the shadow only records the URL, so no
 * page is fetched.
 */
package com.welvoza.iiyh.mexico.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.welvoza.iiyh.mexico.R;

@RunWith(RobolectricTestRunner.class)
public class DetailWebTest {

	@Test
	public void showsTitleAndLoadsUrl() {
		Intent intent = new Intent().putExtra("URL", "http://www.guide-portal.example").putExtra("title", "Guide Portal");
		DetailWeb web = Robolectric.buildActivity(DetailWeb.class, intent).setup().get();
		assertEquals("Guide Portal", web.getSupportActionBar().getTitle());
		assertEquals("http://www.guide-portal.example", shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());
	}

}
