/*
 * Holds two private lists, of text views and of seek bars, both starting empty.
 */
package lyric.ui;

import android.widget.TextView;

import com.zaltatro.common.widget.KGSeekBar;

import java.util.ArrayList;
import java.util.List;

public class SeekBarTextGroup {

    private List<TextView> textViews = new ArrayList<>();
    private List<KGSeekBar> seekBars = new ArrayList<>();

}
