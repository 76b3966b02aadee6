/*
 * Gson-mapped holder for a shared link's url and text fields.
 */
package app.elveria;

import com.google.gson.annotations.SerializedName;

public class ShareLink {
    @SerializedName("url")
    private String url;
    @SerializedName("text")
    private String text;
}
