/*
 * Stand-in for the retry-policy interface of the app's Volley fork (com.android.kugouvolley), which
 * no registry serves. The app's only implementer (app.network2.DefaultRetryPolicy) keeps its
 * timeout, retry count and backoff multiplier and calls no member of the interface, so the
 * stand-in declares none.
 */
package com.android.kugouvolley;

public interface RetryPolicy {
}
