/*
 * Runs Carda against a local HTTP server. The server answers the news POST with a fixed line and
 * every other request with the current config text. Each reload clears the ad slot, sets the
 * config, cycles pause and resume, and waits for a new child. The single test checks which ad view
 * each config yields, its height, the news line, and the fallback when the config is empty.
 */
package com.garnerix.android.Carda;

import static com.garnerix.android.Carda.TestProvider.idle;
import static com.garnerix.android.Carda.TestProvider.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.ads.AdView;
import com.inmobi.androidsdk.IMAdView;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import jp.co.cyberagent.AdLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

/** Carda's ad slot and news line with the network on; the config and the news are served on url_news's port. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
	/**
	 * Requests arrive on server threads while the test reads them, so a copy-on-write list keeps
	 * them as "METHOD URI body".
	 */
	private final List<String> asked = new CopyOnWriteArrayList<>();
	private HttpServer server;
	private String config = "";
	/**
	 * Status of the news reply; the test later sets it to 500 to make news fail.
	 */
	private int newsStatus = 200;

	@Before
	public void startServer() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8091), 0);
		server.createContext("/", exchange -> {
			String request = exchange.getRequestMethod() + " " + exchange.getRequestURI();
			asked.add(request + " " + new String(exchange.getRequestBody().readAllBytes()));
			boolean news = request.equals("POST /news/index.php");
			byte[] body = (news ? "<b>News</b>" : config).getBytes("UTF-8");
			// A length of -1 tells HttpServer there is no body, which is used when the config is
			// empty.
			exchange.sendResponseHeaders(news ? newsStatus : 200, body.length == 0 ? -1 : body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	/** The slot's ad, laid out, or null. */
	private static View ad(Activity screen) {
		idle();
		// getChildAt returns null while the slot is empty, which is what waitFor polls on.
		return ((LinearLayout) screen.findViewById(R.id.am)).getChildAt(0);
	}

	/** Serves the config; Carda refills its slot on return to the front. */
	private View reload(ActivityController<Carda> carda, String served) throws Exception {
		config = served;
		((LinearLayout) carda.get().findViewById(R.id.am)).removeAllViews();
		// Pause then resume makes Carda fill the emptied slot again.
		carda.pause().resume();
		waitFor(() -> ad(carda.get()) != null);
		return ad(carda.get());
	}

	/** Each network ad is banner-high on Carda and SA; random and weighted differ; the news line shows and clears. */
	@Test
	public void slotHoldsTheChosenBannerAndNewsLineShows() throws Exception {
		config = "nc";
		ActivityController<Carda> controller = Robolectric.buildActivity(Carda.class).create();
		Carda.cardUrl = Carda.smmzUrl = "http://127.0.0.1:8091/"; // onCreate set them from url_card and url_smmz
		Carda carda = controller.start().resume().visible().get();
		TextView news = carda.findViewById(R.id.news);
		waitFor(() -> ad(carda) instanceof ImageView && news.length() > 0);
		// Banner height in px is 50 dp times density; density 1.5, for example, gives 75.
		int banner = Math.round(50 * carda.getResources().getDisplayMetrics().density);
		Class<?>[] types = { AdView.class, IMAdView.class, AdLayout.class };
		for (int i = 0; i < 3; i++) {
			Class<?> type = types[i];
			// Config "0,i,99,0,0,0,0" must yield types[i]: 0 gives AdView, 1 gives IMAdView and 2
			// gives AdLayout.
			assertTrue(type.isInstance(reload(controller, "0," + i + ",99,0,0,0,0")));
			assertTrue(ad(carda).getHeight() == banner && "News".equals(news.getText().toString())
					&& news.getHeight() > 0 && carda.findViewById(R.id.notes).getHeight() > 0);
			carda.openSearch();
			SA sa = Robolectric.buildActivity(SA.class, shadowOf(carda).getNextStartedActivity()).setup().get();
			waitFor(() -> type.isInstance(ad(sa)));
			ViewGroup form = (ViewGroup) ((ViewGroup) sa.findViewById(android.R.id.content)).getChildAt(0);
			// On the screen openSearch started, the form's first child takes its whole height less
			// one banner.
			assertEquals(form.getHeight() - banner, form.getChildAt(0).getHeight());
		}
		assertTrue(asked.contains("POST /news/index.php vender=Carda"));
		int[] adMob = new int[2];
		for (int i = 0; i < 40; i++) {
			// Even i serves a line starting with 1 and odd i the same line starting with 2, twenty
			// loads each.
			adMob[i % 2] += reload(controller, (1 + i % 2) + ",0,0,1,1000000000,0,0") instanceof AdView ? 1 : 0;
		}
		// A first field of 1 gives an AdView on some but fewer than half of its loads; a first
		// field of 2 gives none.
		assertTrue(adMob[0] > 0 && adMob[0] < 20 && adMob[1] == 0);
		Carda.cardUrl = "http://127.0.0.1:1/"; // nothing listens there
		asked.clear();
		newsStatus = 500;
		// With an empty config Carda falls back to AdView, and the config is requested from this
		// server exactly once.
		assertTrue(reload(controller, "") instanceof AdView);
		assertEquals(1, Collections.frequency(asked, "POST /config.txt "));
		// A news reply with status 500 leaves the news line empty.
		waitFor(() -> news.length() == 0);
	}
}
