// Stand-in for AppGallery Connect's options interceptor (relocated to app.agconnectext; the SDK is not served by any
// registry): the options builder only keeps a list of them and hands it to the options; nothing here calls one.
package app.agconnectext;

public interface Interceptor {
}
