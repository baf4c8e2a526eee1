package com.android.vending.licensing;

/** Stand-in for the licence library's obfuscator (renamed "a_2"). */
public class a_2 {
	public a_2(byte[] salt, String packageName, String deviceId) {
	}
}
