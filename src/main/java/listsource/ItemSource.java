package listsource;

/**
 * The rows a list shows, as its item presenter reads them (MsgSystemAdapter shows the bottom
 * spacer under the last one).
 */
public interface ItemSource {
    int getCount();
}
