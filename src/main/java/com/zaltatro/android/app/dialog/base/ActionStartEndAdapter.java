package com.zaltatro.android.app.dialog.base;

/**
 * An AbstractKGComfirmDialog.ActionStartEndListener that does nothing by default. onFinish is the one
 * hook for "the confirmed action has started" (onOkStart), for callers that only need to close their
 * dialog then (e.g. after a playlist is created).
 */
public class ActionStartEndAdapter implements AbstractKGComfirmDialog.ActionStartEndListener {

    @Override
    public void onOkStart() {
        onFinish();
    }

    @Override
    public void onCancelStart() {
    }

    @Override
    public void onOkEnd() {
    }

    @Override
    public void onCancelEnd() {
    }

    public void onFinish() {
    }
}
