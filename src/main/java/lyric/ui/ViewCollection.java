/*
 * Holds one private list of views, starting empty.
 */
package lyric.ui;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class ViewCollection {

    private List<View> views = new ArrayList<>();

}
