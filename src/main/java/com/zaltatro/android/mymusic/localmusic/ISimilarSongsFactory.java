/*
 * Contract for showing songs similar to a file; withKeyword returns a factory, so a keyword can be
 * set before showSimilarSongs is called.
 */
package com.zaltatro.android.mymusic.localmusic;

import com.zaltatro.android.common.activity.AbsBaseActivity;
import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.common.filemanager.entity.KGFile;

public interface ISimilarSongsFactory {
    ISimilarSongsFactory withKeyword(String keyword);
    void showSimilarSongs(AbsBaseActivity attachmentActivity, DelegateFragment fragment, KGFile kgFile);
}
