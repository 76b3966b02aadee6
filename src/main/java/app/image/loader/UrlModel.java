/*
 * Holds the raw path or URL string and the cacheable flag, and is the input to PathToUriLoader.
 */
package app.image.loader;

public class UrlModel {

    public String url;

    public boolean cacheable;
}
