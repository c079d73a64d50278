/*
 * Tests the app-list screen against the upload-service stub. open() writes "apps list.json" into a
 * temporary folder, names that folder in the service's system property, builds the screen and
 * waits for its progress dialog to close. The tests then check the list rows and the store links.
 */
package com.example.myapplist;

import static com.app.findmymobile.Host.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.beldevio.findmyphone.R;
import com.shephertz.app42.paas.sdk.android.upload.UploadService;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class MyAppsScreenTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/** Opens the screen on an App42 folder holding the given file, if any, and waits for its dialog to close. */
	MyAppsScreen open(String upload) throws Exception {
		// With null the folder stays empty, so the listing has no files.
		if (upload != null) {
			Files.write(new File(folder.getRoot(), "apps list.json").toPath(), upload.getBytes("UTF-8"));
		}
		// Set before the screen is built, since the stub reads the property on each listing and
		// each request.
		System.setProperty(UploadService.FOLDER_PROPERTY, folder.getRoot().getPath());
		MyAppsScreen screen = Robolectric.buildActivity(MyAppsScreen.class).setup().get();
		// Polls in real time, at most 400 rounds of 10 ms (about 4 s), while the dialog is not yet
		// made or still showing; each round runs what has been posted to the main looper.
		for (int i = 0; i < 400 && (screen.pd == null || screen.pd.isShowing()); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Fails if the dialog is still open after the limit.
		assertFalse(screen.pd.isShowing());
		// Lets the list lay out its rows.
		idle(100);
		return screen;
	}

	@Test
	public void listsUploadedAppsAndOpensTheirStorePage() throws Exception {
		MyAppsScreen screen = open("{\"appList\":[{\"appName\":\"Torch\",\"packageName\":\"a.torch\"},"
				+ "{\"appName\":\"Notes\",\"packageName\":\"a.notes\"}]}");
		ListView list = screen.findViewById(R.id.lvAppList);
		assertEquals(2, list.getChildCount());
		assertEquals("Torch", ((TextView) list.getChildAt(0).findViewById(R.id.tvAppName)).getText().toString());
		assertEquals("Notes", ((TextView) list.getChildAt(1).findViewById(R.id.tvAppName)).getText().toString());

		list.getChildAt(1).performClick();
		assertEquals("market://details?id=a.notes", nextActivity().getDataString());

		// Now startActivity fails for intents that nothing resolves, and only a browser for http
		// is known, so the test expects the screen to fall back to the web store link.
		shadowOf(app()).checkActivities(true);
		ComponentName browser = new ComponentName("a.browser", "a.browser.Browser");
		ShadowPackageManager packages = shadowOf(app().getPackageManager());
		packages.addActivityIfNotPresent(browser);
		IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
		web.addCategory(Intent.CATEGORY_DEFAULT);
		web.addDataScheme("http");
		packages.addIntentFilterForActivity(browser, web);
		list.getChildAt(1).performClick();
		assertEquals("http://play.google.com/store/apps/details?id=a.notes", nextActivity().getDataString());
	}

	@Test
	public void emptyStoreOrUnreadableFileLeavesListEmpty() throws Exception {
		// An empty folder and a file that is not JSON both leave the list without an adapter.
		assertNull(((ListView) open(null).findViewById(R.id.lvAppList)).getAdapter());
		assertNull(((ListView) open("not json").findViewById(R.id.lvAppList)).getAdapter());
	}
}
