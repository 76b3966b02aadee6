package com.zaltatro.android.app.flexowebview;

import com.zaltatro.common.base.page.PageInfoAnnotation;
import com.zaltatro.common.base.uiframe.AnimationAccelerate;

/**
 * The plain web page (route 214770979): the flexo web page as KGFelxoWebFragment makes it, under
 * its own page id. The pages that add their own behaviour (rank, transparent, creation pages)
 * extend it; KGFelxoWebFragment treats it as itself where it compares the exact class.
 */
@PageInfoAnnotation(id = 214770979)
@AnimationAccelerate(viewType = 15)
public class KGEvleNiaFragment extends KGFelxoWebFragment {
}
