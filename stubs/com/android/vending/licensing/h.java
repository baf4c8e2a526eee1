package com.android.vending.licensing;

import android.content.Context;

/**
 * Stand-in for the licence library's checker (renamed "h"). The licence server can't be had, so
 * every check is refused.
 */
public class h {
	public h(Context context, v policy, String encodedPublicKey) {
	}

	/** checks the licence: always refused */
	public void a(l callback) {
		callback.b();
	}

	/** releases the checker */
	public void a() {
	}
}
