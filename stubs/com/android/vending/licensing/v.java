package com.android.vending.licensing;

import android.content.Context;

/** Stand-in for the licence library's server-managed policy (renamed "v"). */
public class v {
	public v(Context context, a_2 obfuscator) {
	}
}
