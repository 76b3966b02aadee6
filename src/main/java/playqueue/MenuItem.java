package playqueue;

/**
 * One entry of the player queue's menu row (QueueMenuAdapter): the icon drawn above the entry and
 * its title.
 */
public interface MenuItem {
    /** drawable resource of the entry's icon */
    int iconRes();

    /** text under the icon */
    CharSequence title();
}
