package magic.flash.whitepro.hill.climb.car.race.birds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.Permission;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import magic.flash.whitepro.hill.climb.car.race.birds.VideoExitItem.VideoExitAllData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;

/*** The exit screen, with its more-apps server answered on allapplink's loopback port.*/
@RunWith(RobolectricTestRunner.class)
public class ExitActivityTest {
	/**
	 * answer defaults to an empty list, so tests that don't look at rows still get a valid reply.
	 * request stays null until a POST arrives, which the offline test checks.
	 */
	HttpServer server;
	String answer = "{\"data\":[]}", request;

	@Before
	public void serve() throws Exception {
		// An earlier test's fetch may still be running: let it end before this test's server takes the port.
		FutureTask<Void> earlier = new FutureTask<>(() -> null);
		// SERIAL_EXECUTOR runs one task at a time in the order given, so once this empty task has
		// run, every task queued before it has ended.
		AsyncTask.SERIAL_EXECUTOR.execute(earlier);
		// The 30-second bound makes a stuck fetch fail the setup instead of hanging the run.
		earlier.get(30, TimeUnit.SECONDS);
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8642), 0);
		server.createContext("/", exchange -> {
			// Icons are not served, so each row's icon falls back to exit_sample_loading.
			if (exchange.getRequestMethod().equals("POST")) {
				request = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
				byte[] body = answer.getBytes(StandardCharsets.UTF_8);
				exchange.sendResponseHeaders(200, body.length);
				exchange.getResponseBody().write(body);
			} else {
				// A length of -1 sends the 404 with no body.
				exchange.sendResponseHeaders(404, -1);
			}
			exchange.close();
		});
		server.start();
	}

	@After
	public void stop() {
		// A delay of 0 stops the server at once, so the next test's serve can bind 8642 again.
		server.stop(0);
	}

	/**
	 * Builds one entry whose icon URL points at this server, which answers that GET with 404. For
	 * example, app(2) gives the name App 2 and the package app.n2.
	 */
	static String app(int n) {
		return "{\"AppName\":\"App " + n + "\",\"PkgName\":\"app.n" + n + "\",\"AppIcon\":\"http://127.0.0.1:8642/" + n + ".png\"}";
	}

	/**
	 * Polls up to 100 times, 100 ms apart (about 10 s), and runs the work posted to the main
	 * looper each time. It returns the grid whether or not an adapter came, so a missing adapter
	 * shows up in the caller's check.
	 */
	GridView grid(ExitActivity exit) throws InterruptedException {
		GridView grid = exit.findViewById(R.id.gridView_exit);
		for (int i = 0; i < 100 && grid.getAdapter() == null; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return grid;
	}

	/**
	 * Compares pixels because the view holds its own drawable instance. Both drawables must be
	 * BitmapDrawables, or the cast throws.
	 */
	static boolean shows(ImageView view, int drawable) {
		return ((BitmapDrawable) view.getContext().getDrawable(drawable)).getBitmap()
				.sameAs(((BitmapDrawable) view.getDrawable()).getBitmap());
	}

	/**
	 * The list is sorted so the checks don't depend on row order. The first test sends 2, then its
	 * own package, then 1 and 3.
	 */
	static List<String> packages(ListAdapter adapter) {
		List<String> packages = new ArrayList<>();
		for (int i = 0; i < adapter.getCount(); i++) {
			packages.add(((VideoExitAllData) adapter.getItem(i)).getPkgName());
		}
		Collections.sort(packages);
		return packages;
	}

	@Test
	public void gridHoldsEachFetchedAppButThisOneOnce() throws Exception {
		answer = "{\"data\":[" + app(2) + ",{\"AppName\":\"Me\",\"PkgName\":\"" + RuntimeEnvironment.getApplication().getPackageName()
				+ "\",\"AppIcon\":\"x\"}," + app(1) + "," + app(3) + "]}";
		ExitActivity exit = Robolectric.setupActivity(ExitActivity.class);
		// Of the four entries, the one with this app's own package must be dropped, leaving three.
		assertEquals(Arrays.asList("app.n1", "app.n2", "app.n3"), packages(grid(exit).getAdapter()));
		// The POST body must be exactly packagename= followed by this package.
		assertEquals("packagename=" + exit.getPackageName(), request);
	}

	@Test
	public void rowShowsItsAppWithTheLookItsPositionPicksAndOpensItsStorePage() throws Exception {
		answer = "{\"data\":[" + app(0) + "," + app(1) + "," + app(2) + "," + app(3) + "," + app(4) + "," + app(5) + ","
				+ app(6) + "," + app(7) + "]}";
		ExitActivity exit = Robolectric.setupActivity(ExitActivity.class);
		GridView grid = grid(exit);
		VideoExitAllData data = (VideoExitAllData) grid.getAdapter().getItem(7);
		// Position 7 is the eighth entry, so all eight apps are needed. For that row the test
		// expects a purple background and rating_3. The icon stays on the loading image, since the
		// icon GET gets a 404.
		View row = grid.getAdapter().getView(7, null, grid);
		assertEquals(data.getAppName(), ((TextView) row.findViewById(R.id.exit_page_appname)).getText().toString());
		// getCurrent gives the drawable for the row's present state, whether or not the background
		// is a state list.
		assertEquals(exit.getColor(R.color.purple), ((ColorDrawable) row.getBackground().getCurrent()).getColor());
		ImageView rating = row.findViewById(R.id.exit_page_apprating);
		assertTrue(shows(rating, R.drawable.rating_3));
		ImageView icon = row.findViewById(R.id.exit_page_appicon);
		assertTrue(shows(icon, R.drawable.exit_sample_loading));
		grid.performItemClick(row, 7, 7);
		assertEquals("market://details?id=" + data.getPkgName(), shadowOf(exit).getNextStartedActivity().getDataString());
	}

	@Test
	public void entryLackingAKeyEndsTheListAndKeepsTheEntriesBefore() throws Exception {
		// The second entry has no AppIcon key. Only app.n1 must remain, so app.n3 after the bad
		// entry is dropped too.
		answer = "{\"data\":[" + app(1) + ",{\"AppName\":\"No icon\",\"PkgName\":\"app.n2\"}," + app(3) + "]}";
		ExitActivity exit = Robolectric.setupActivity(ExitActivity.class);
		assertEquals(Arrays.asList("app.n1"), packages(grid(exit).getAdapter()));
	}

	@Test
	public void withoutNetworkTheAlertShowsAndNothingIsFetched() {
		// A null active network makes the activity see itself as offline.
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
		Robolectric.setupActivity(ExitActivity.class);
		assertEquals("Please Connect Internet !!!!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		// A null request means no POST reached the server.
		assertNull(request);
	}

	@Test
	public void cancelOpensTheMenuAndBackDoesNothing() {
		ExitActivity exit = Robolectric.setupActivity(ExitActivity.class);
		// Back must leave the exit screen open. Only close returns to the menu.
		exit.onBackPressed();
		assertFalse(exit.isFinishing());
		exit.findViewById(R.id.close).performClick();
		assertEquals(MainActivity.class.getName(), ScreensTest.started(exit));
		assertTrue(exit.isFinishing());
	}

	@Test
	public void rateOpensThisAppsStorePage() {
		ExitActivity exit = Robolectric.setupActivity(ExitActivity.class);
		exit.findViewById(R.id.rate).performClick();
		assertEquals("market://details?id=" + exit.getPackageName(), shadowOf(exit).getNextStartedActivity().getDataString());
	}

	@Test
	public void yesMovesTheTaskBackKillsTheProcessAndExits() {
		ExitActivity exit = Robolectric.setupActivity(ExitActivity.class);
		SecurityManager old = System.getSecurityManager();
		// System.exit now throws a SecurityException carrying the exit status, so the test keeps
		// running and can check the status was 0. An empty checkPermission lets every other check
		// pass.
		System.setSecurityManager(new SecurityManager() {
			public void checkPermission(Permission permission) {
			}

			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			exit.findViewById(R.id.yes).performClick();
			fail();
		} catch (SecurityException e) {
			assertEquals("exit 0", e.getMessage());
		} finally {
			// The old manager is put back even on failure, so later tests can exit normally.
			System.setSecurityManager(old);
		}
		// Moving the task back and killing this process must both have happened before the exit
		// call.
		assertTrue(shadowOf(exit).isTaskMovedToBack());
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}
}
