/*
 * Robolectric tests for SettingScreen, which reads and writes the "IIYH" preferences and fetches a
 * channel list over HTTP. setUp points the JVM's HTTP proxy at a port that was free a moment
 * earlier, so the screen's request goes there instead of the real portal. Each test leaves that
 * port unanswered, serves a canned reply on it, or starts the GuidePortal stub process on it.
 * open() builds the activity and drains the main looper, so a fetched list has already been
 * applied when assertions run.
 */
package com.welvoza.iiyh.mexico.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import com.welvoza.iiyh.mexico.R;

@RunWith(RobolectricTestRunner.class)
public class SettingScreenTest {

	SharedPreferences prefs;
	/**
	 * Child JVM running the portal stub, set by startPortal and destroyed in tearDown so the port
	 * is free for the next test.
	 */
	Process portal;

	@Before
	public void setUp() throws Exception {
		// This is the store the screen uses, so values committed here before open() are the ones
		// it shows.
		prefs = RuntimeEnvironment.getApplication().getSharedPreferences("IIYH", Context.MODE_PRIVATE);
		// the channel list is fetched on the calling thread, and its result posted to the main looper
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		System.setProperty("http.proxyHost", "127.0.0.1");
		// Binding port 0 lets the OS pick an unused port. The socket closes at the end of the try,
		// so the stub or HttpServer can bind the port later, and until one does, connections to it
		// are refused.
		try (ServerSocket free = new ServerSocket(0)) {
			System.setProperty("http.proxyPort", String.valueOf(free.getLocalPort()));
		}
	}

	@After
	public void tearDown() {
		if (portal != null)
			portal.destroy();
	}

	SettingScreen open() {
		SettingScreen screen = Robolectric.buildActivity(SettingScreen.class).setup().get();
		// setup() takes the activity through create, start and resume; idling the main looper then
		// runs the channel-list result that was posted to it.
		shadowOf(Looper.getMainLooper()).idle();
		return screen;
	}

	/** Starts stubs/GuidePortal.java on the proxy port, serving these channel lines. */
	void startPortal(String channels) throws Exception {
		// Deleted when the test JVM exits, not after each test.
		File file = File.createTempFile("channels", ".tsv");
		file.deleteOnExit();
		Files.write(file.toPath(), channels.getBytes("UTF-8"));
		String port = System.getProperty("http.proxyPort");
		// Runs the single-file source program on the same Java installation; inheritIO sends the
		// stub's output and errors to the test log.
		portal = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/GuidePortal.java",
				port, file.getPath()).inheritIO().start();
		// Polls up to 300 times, 100 ms apart (about 30 seconds), until the stub accepts a
		// connection. If it never does, the method returns silently and the test's own assertions
		// fail instead.
		for (int tries = 0; tries < 300; tries++) {
			try {
				new Socket("127.0.0.1", Integer.parseInt(port)).close();
				return;
			} catch (IOException e) {
				Thread.sleep(100);
			}
		}
	}

	@Test
	public void togglesShowStoredValuesAndStoreEveryChange() {
		// Only vibration is stored. Sound has no entry, so its state is the screen's default,
		// which the assertion below expects to be checked.
		prefs.edit().putBoolean("vibration", false).commit();
		SettingScreen screen = open();
		ToggleButton vibrate = screen.findViewById(R.id.vibration_toggle_button);
		ToggleButton sound = screen.findViewById(R.id.sound_toggle_button);
		assertFalse(vibrate.isChecked());
		assertTrue(sound.isChecked());

		// Each click flips its toggle, and the new value must already be committed, since the
		// assertions read the preferences directly.
		vibrate.performClick();
		sound.performClick();
		assertTrue(prefs.getBoolean("vibration", false));
		assertFalse(prefs.getBoolean("sound", true));
	}

	@Test
	public void radiusLabelFollowsDragAndIsStoredWhenItEnds() {
		// With no stored radius, the label shows the default of 5 out of 10.
		assertEquals("(5/10)", ((TextView) open().findViewById(R.id.seek_text)).getText().toString());

		prefs.edit().putInt("radius", 3).commit();
		SettingScreen screen = open();
		SeekBar seekBar = screen.findViewById(R.id.radius_seekbar);
		TextView label = screen.findViewById(R.id.seek_text);
		assertEquals(3, seekBar.getProgress());
		assertEquals("(3/10)", label.getText().toString());

		// Simulates a drag through the screen's own listener: start, move to 8, stop. While
		// tracking, the label follows to 8 but the stored radius stays 3; only onStopTrackingTouch
		// writes 8.
		shadowOf(seekBar).getOnSeekBarChangeListener().onStartTrackingTouch(seekBar);
		seekBar.setProgress(8);
		assertEquals("(8/10)", label.getText().toString());
		assertEquals(3, prefs.getInt("radius", 0));
		shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
		assertEquals(8, prefs.getInt("radius", 0));
	}

	@Test
	public void versionLabelShowsManifestVersion() {
		// Expects the manifest's versionName and versionCode formatted as "name (code)".
		assertEquals("2.0 (14)", ((TextView) open().findViewById(R.id.version_text)).getText().toString());
	}

	@Test
	public void termsAndAboutOpenDetailWeb() {
		SettingScreen screen = open();
		// Rows and expected URLs are paired by index. getNextStartedActivity removes each intent
		// as it reads it, so the second pass reads the second click's intent.
		int[] rows = { R.id.term_button, R.id.about_button };
		String[] urls = { "http://www.guide-portal.example/term/", "http://www.guide-portal.example" };
		for (int i = 0; i < rows.length; i++) {
			screen.findViewById(rows[i]).performClick();
			Intent intent = shadowOf(screen).getNextStartedActivity();
			assertEquals(DetailWeb.class.getName(), intent.getComponent().getClassName());
			assertEquals(urls[i], intent.getStringExtra("URL"));
			assertEquals("Guide Portal", intent.getStringExtra("title"));
		}
	}

	@Test
	public void homeArrowFinishes() {
		SettingScreen screen = open();
		// The home item must be reported as handled and must finish the activity.
		assertTrue(screen.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
		assertTrue(screen.isFinishing());
	}

	@Test
	public void channelListFillsSpinnerAndStoresChoice() throws Exception {
		// Three channels; the second one's id is "B2" in upper case.
		startPortal("a1\tOne\tFirst\nB2\tTwo\tSecond\nc3\tThree\tThird\n");
		// The stored id is lower-case "b2", yet position 1 ("B2") must be preselected, so the
		// screen matches ids without regard to case.
		prefs.edit().putString("channel_id", "b2").commit();
		Spinner spinner = open().findViewById(R.id.channel_select);
		assertEquals(3, spinner.getCount());
		assertEquals("One", spinner.getItemAtPosition(0));
		assertEquals("Three", spinner.getItemAtPosition(2));
		assertEquals(1, spinner.getSelectedItemPosition());

		spinner.setSelection(2);
		// The selection callback is posted rather than run at once, so the looper is idled before
		// checking that both the chosen channel's id and its name were stored.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("c3", prefs.getString("channel_id", null));
		assertEquals("Three", prefs.getString("channel_title", null));
	}

	/**
	 * Three failing sources must each leave the spinner without an adapter: a refused connection,
	 * a reply with status 200 whose responseCode is 1, and a list in which one channel has no
	 * description.
	 */
	@Test
	public void spinnerStaysEmptyWhenListCannotBeRead() throws Exception {
		// nothing listens at the proxy port
		assertNull(((Spinner) open().findViewById(R.id.channel_select)).getAdapter());

		// a responseCode other than 0
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1",
				Integer.parseInt(System.getProperty("http.proxyPort"))), 0);
		// Answers every path, because the request arrives as a proxy request carrying the portal's
		// absolute URL.
		server.createContext("/", exchange -> {
			byte[] body = "{\"responseCode\":1,\"channels\":[]}".getBytes();
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		assertNull(((Spinner) open().findViewById(R.id.channel_select)).getAdapter());
		// stop(0) closes the listener at once, freeing the port for the stub.
		server.stop(0);

		// a channel lacking its description
		startPortal("a1\tOne\tFirst\nb2\tTwo\n");
		assertNull(((Spinner) open().findViewById(R.id.channel_select)).getAdapter());
	}

}
