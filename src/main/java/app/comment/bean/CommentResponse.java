/*
 * Gson model for a comment list response: JSON keys list, link, title, showtag and mode fill
 * private fields, and only the comment list and the title have getters.
 */
package app.comment.bean;

import com.google.gson.annotations.SerializedName;
import com.zaltatro.modulecmt.impl.sdk.model.Cmt;

import java.util.List;

public class CommentResponse {

  @SerializedName("list")
  private List<Cmt> list;
  @SerializedName("link")
  private String link;
  @SerializedName("title")
  private String title;
  @SerializedName("showtag")
  private boolean showTag;
  @SerializedName("mode")
  private int  mode;

  public List<Cmt> getList() {
    return list;
  }

  public String getTitle() {
    return title;
  }
}
