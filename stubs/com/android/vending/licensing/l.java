package com.android.vending.licensing;

/** Stand-in for the licence library's checker callback (renamed "l"). */
public interface l {
	/** allow */
	void a();

	/** don't allow */
	void b();

	/** application error */
	void a(m errorCode);
}
