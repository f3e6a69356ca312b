package com.garnerix.android.Carda;

import android.util.Log;
import android.widget.LinearLayout;

import java.net.URI;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * Posts to the config url and keeps the body as the loader's config (empty on failure), then
 * hands it to ConfigLoader on the loader's handler thread.
 */
final class HttpPostTask implements Runnable {
	final PageLoader loader;
	private final String url;
	private final LinearLayout layout;

	HttpPostTask(PageLoader loader, String url, LinearLayout layout) {
		this.loader = loader;
		this.url = url;
		this.layout = layout;
	}

	public void run() {
		HttpClient httpClient = new DefaultHttpClient();
		try {
			HttpPost httpPost = new HttpPost(new URI(url));
			httpPost.setHeader("user-agent", "Google Android");
			HttpResponse httpResponse = httpClient.execute(httpPost);
			int statusCode = httpResponse.getStatusLine().getStatusCode();
			if (statusCode == HttpStatus.SC_OK || statusCode == HttpStatus.SC_CREATED) {
				loader.config = EntityUtils.toString(httpResponse.getEntity());
			}
			httpPost.abort();
		} catch (Exception e) {
			Log.i("trace", "config NG:" + url);
		}
		loader.handler.post(new ConfigLoader(this, layout, url));
	}
}
