package app.tab;

/**
 * Title of the ktv centre's recommend tab (id 100), which depends on whether personalised
 * recommendation is on: "推荐" when it is, "热门" (plain popularity order) when it is off.
 */
public class TabTitleProvider {

    public static String getTitle(boolean personalized) {
        return personalized ? "推荐" : "热门";
    }
}
