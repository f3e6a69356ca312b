// Stand-in for the CyberAgent ad SDK's interface, not the real one: the callbacks AdCallbackListener implements.
package jp.co.cyberagent;

public interface AdCallback {
	void didFailToReceiveAdWithError();

	void didReceiveAd();

	void didReceiveEmptyAd();
}
