/*
 * Picks the poster view class for a background id and returns it sized to fill its parent and
 * bound to the given fragment under that same id. Ids "-3" through "-6" share one letter-style
 * view, "-7", "-9", "-10" and "-11" each get their own class, and any other id falls back to
 * PosterView.
 */
package com.zaltatro.android.syvavo;

import android.content.Context;
import android.widget.FrameLayout;

import com.zaltatro.android.syvavo.widget.BasePosterView;
import com.zaltatro.android.syvavo.widget.LetterPosterView;
import com.zaltatro.android.syvavo.widget.LetterView;
import com.zaltatro.android.syvavo.widget.PosterFirstView;
import com.zaltatro.android.syvavo.widget.PosterForthView;
import com.zaltatro.android.syvavo.widget.PosterThirdView;
import com.zaltatro.android.syvavo.widget.PosterView;

public class PosterViewFactory {
    public static BasePosterView create(String bgId, SharePosterFragment fragment, Context context) {
        BasePosterView posterView;
        // -1 by -1 is match-parent in both directions.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -1);
        // A string switch compares with equals, so a null bgId would throw NullPointerException
        // here.
        switch (bgId) {
            case "-3":
            case "-4":
            case "-5":
            case "-6":
                LetterPosterView letterPosterView = new LetterPosterView(context);
                posterView = letterPosterView;
                break;
            case "-7":
                PosterFirstView picturePosterView = new PosterFirstView(context);
                posterView = picturePosterView;
                break;
            case "-9":
                LetterView playsPosterView = new LetterView(context);
                posterView = playsPosterView;
                break;
            case "-10":
                PosterThirdView thirdView = new PosterThirdView(context);
                posterView = thirdView;
                break;
            case "-11":
                PosterForthView forthView = new PosterForthView(context);
                posterView = forthView;
                break;
            // The fragment's built-in fallback posters pass an empty id, which lands here.
            default:
                PosterView defaultView = new PosterView(context);
                posterView = defaultView;
                break;
        }
        posterView.setLayoutParams(params);
        posterView.bindFragment(bgId, fragment);
        return posterView;
    }
}
