package skinentity;

/**
 * A skin's "style_extra" (from its download info JSON, read with Gson): the urls of the two
 * progress bar icons the skin brings.
 */
public class SkinStyleExtra {
    public String firstIconUrl;
    public String secondIconUrl;
}
