package com.cyvenia.adview;

/**
 * Stand-in for the CyveNia SDK's ad download listener.
 */
public interface w {
	/** Requesting an ad. */
	void a(l ad);

	/** The ad failed to load. */
	void a(l ad, String error);

	/** The ad loaded. */
	void b(l ad);

	void c(l ad);

	void d(l ad);

	void e(l ad);

	void f(l ad);

	void g(l ad);
}
