/*
 * Mutable record of a timestamp, a title and a url, with non-null defaults.
 */
package app.model12;

public class ThirdAuthInfo {
  public long timestamp  = 0;
  public String title = "";
  public String url = "";
}
