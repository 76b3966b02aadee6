package com.zaltatro.ktv.android.common.delegate;

import android.content.Intent;

/**
 * A delegate of a KTV fragment that wants the fragment's activity results.
 */
public interface IKtvOnActivityResultDelegate {
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
