/*
 * Holds two private lists, of text views and of multi-line lyric views, both starting empty.
 */
package lyric.ui;

import android.widget.TextView;

import com.zaltatro.framework.lyric4.MultipleLineLyricView;

import java.util.ArrayList;
import java.util.List;

public class LyricViewGroup {

    private List<TextView> textViews = new ArrayList<>();
    private List<MultipleLineLyricView> lyricViews = new ArrayList<>();

}
