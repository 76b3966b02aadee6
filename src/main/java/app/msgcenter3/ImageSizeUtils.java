/*
 * Turns a small-image URI into the large one by replacing every "45x45" with "100x100"; null,
 * empty or URIs without that text come back unchanged.
 */
package app.msgcenter3;

import android.text.TextUtils;

public class ImageSizeUtils {
    public static String smallImageSizeSuffix = "45x45";
    public static String largeImageSizeSuffix = "100x100";

    public static String replaceSmallImageSize(String uri){
        String imageURI = uri;
        if(!TextUtils.isEmpty(uri)){
            if(uri.contains(smallImageSizeSuffix)){
                imageURI = uri.replace(smallImageSizeSuffix , largeImageSizeSuffix);
            }
        }
        return imageURI;
    }

}
