// Stand-in for the InMobi SDK's class, not the real one: only the error code type is used.
package com.inmobi.androidsdk;

public final class IMAdRequest {

	public enum ErrorCode {
	}
}
