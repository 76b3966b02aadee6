package com.zaltatro.common.useraccount.entity;

import android.content.Intent;

/**
 * Takes the result of an activity started for a result (a third-party login, a picker).
 */
public interface OnActivityResult {

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
