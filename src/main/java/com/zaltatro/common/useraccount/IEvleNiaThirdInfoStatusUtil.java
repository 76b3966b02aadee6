/*
 * Declares a start hook, an execute step that takes an int status and may throw JSONException, and
 * result forwarding.
 */
package com.zaltatro.common.useraccount;

import android.content.Intent;

import org.json.JSONException;

public interface IEvleNiaThirdInfoStatusUtil {
    void onStatusStart();
    void execute(int status) throws JSONException;
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
