/*
 * Posts the vendor as form field "vender" to the url_news resource URL, stores the response body
 * or "ng" in the fetcher's result, then posts NewsTextUpdater to the fetcher's handler so the view
 * is changed on that handler's thread.
 */
package com.garnerix.android.Carda;

import android.util.Log;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

final class NewsRequestTask implements Runnable {
	final NewsFetcher _holder;

	NewsRequestTask(NewsFetcher holder) {
		this._holder = holder;
	}

	public void run() {
		HttpClient httpClient = new DefaultHttpClient();
		HttpPost httpPost = null;
		List<NameValuePair> postParams = new ArrayList<NameValuePair>();
		postParams.add(new BasicNameValuePair("vender", _holder.vendor));

		try {
			UrlEncodedFormEntity params = new UrlEncodedFormEntity(postParams);
			httpPost = new HttpPost(new URI(_holder.context.getString(R.string.url_news)));
			httpPost.setHeader("user-agent", "Google Android");
			httpPost.setEntity(params);

			HttpResponse httpResponse = httpClient.execute(httpPost);
			int statusCode = httpResponse.getStatusLine().getStatusCode();
			// Both 200 and 201 count as success; the body is read into result before abort
			// releases the connection.
			if (statusCode == HttpStatus.SC_OK || statusCode == HttpStatus.SC_CREATED) {
				_holder.result = EntityUtils.toString(httpResponse.getEntity());
				httpPost.abort();
			} else {
				_holder.result = "ng";
				Log.i("trace","NPM NG1:" + statusCode);
			}
		} catch (Exception e) {
			httpPost.abort();
			// Any exception, such as a bad URI or a network error, is reported only as "ng", which
			// NewsTextUpdater turns into empty text.
			_holder.result = "ng";
			Log.i("trace","NPM NG2");
		}

		// Posted after success and failure alike, so the view is updated in either case.
		_holder.handler.post(new NewsTextUpdater(this));
	}
}
