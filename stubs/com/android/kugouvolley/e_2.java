/*
 * Stand-in for a request base class of the app's Volley fork (com.android.kugouvolley; e_2 is its
 * shrunk name), which no registry serves. The app's only subclass (app.network2.BaseRequest2)
 * calls just the constructor taking a String (the request URL, which the stand-in keeps); no
 * request is sent.
 */
package com.android.kugouvolley;

public class e_2 {

    private final String url;

    protected e_2(String url) {
        this.url = url;
    }
}
