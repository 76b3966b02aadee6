/*
 * Callbacks a choice view fires for selection changes, item clicks, a toggle, cancel and confirm.
 */
package com.zaltatro.segue.listener;

import android.view.View;

public interface IChooseCallBack {
    void onSelectChanged(int groupId, int position);

    void onItemClick(View anchor, int position);

    void onToggle(boolean toggleOn);

    void onCancel();

    void onConfirm();
}
