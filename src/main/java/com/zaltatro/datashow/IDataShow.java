package com.zaltatro.datashow;

import android.app.Activity;
import android.view.View;

/**
 * Reports what is shown on screen: a view, or an activity's page.
 */
public interface IDataShow {
    void reportView(View v);

    void reportActivity(Activity activity);
}
