package webcontainer;

/**
 * Switch for opening banner web pages in the new web container. No config names the switch, so
 * it stays off and callers take their normal web page path.
 */
public class WebContainerSwitch {

    private static final WebContainerSwitch INSTANCE = new WebContainerSwitch();

    private boolean enabled;

    public static WebContainerSwitch getInstance() {
        return INSTANCE;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
