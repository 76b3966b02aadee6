/*
 * Holds the URI to load and the cacheable flag that is passed on for http(s) loads.
 */
package app.image.loader;

import android.net.Uri;

public class UriModel {

    public Uri uri;

    public boolean cacheable;
}
