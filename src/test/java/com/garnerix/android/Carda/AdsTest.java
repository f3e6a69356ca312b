package com.garnerix.android.Carda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.ads.AdView;
import com.inmobi.androidsdk.IMAdView;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import jp.co.cyberagent.AdLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The ad slot filled from a config served on 127.0.0.1, through PageLoader. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
	private HttpServer server;
	private String url;
	private String reply = "";
	private final List<String> asked = new ArrayList<>();

	@Before
	public void startServer() throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			asked.add(exchange.getRequestMethod() + " " + exchange.getRequestURI());
			byte[] body = reply.getBytes("UTF-8");
			exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
		Carda.cardUrl = url;
		Carda.smmzUrl = url;
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	/** Serves the config, runs PageLoader and returns the view it puts into the slot. */
	private View load(String config) throws Exception {
		reply = config;
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		LinearLayout slot = new LinearLayout(activity);
		new PageLoader(activity, Carda.cardUrl + activity.getString(R.string.url_file), slot);
		for (int i = 0; i < 200 && slot.getChildCount() == 0; i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(1, slot.getChildCount());
		return slot.getChildAt(0);
	}

	@Test
	public void fixedTypeLoadsThatType() throws Exception {
		assertTrue(load("0,1,99,0,0,0,0") instanceof IMAdView);
		assertTrue(asked.get(0).startsWith("POST /"));
	}

	@Test
	public void randomPicksAmongTypesWithWeight() throws Exception {
		assertTrue(load("1,0,0,0,0,1,0") instanceof AdLayout);
	}

	@Test
	public void weightedPicksByWeight() throws Exception {
		assertTrue(load("2,0,0,0,5,0,0") instanceof IMAdView);
	}

	@Test
	public void ncShowsImageAd() throws Exception {
		assertTrue(load("nc") instanceof ImageView);
	}

	@Test
	public void unreachableTriesSecondUrlThenAdMob() throws Exception {
		try (ServerSocket free = new ServerSocket(0)) {
			Carda.cardUrl = "http://127.0.0.1:" + free.getLocalPort() + "/";
		}
		assertTrue(load("") instanceof AdView);
		assertEquals(1, asked.size());
	}
}
