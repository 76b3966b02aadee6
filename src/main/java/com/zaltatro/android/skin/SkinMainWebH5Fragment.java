package com.zaltatro.android.skin;

import com.zaltatro.android.app.flexowebview.KGFelxoWebFragment;
import com.zaltatro.common.base.page.PageInfoAnnotation;

/**
 * The skin center as a web page: WebCommandDispatcher opens it for a page with shownav and
 * supportSetCustomSkin set. It takes the skin center's route and page id (185718369, as
 * KGRouter_Listen_Mapping notes); a closing VIP page closes it as any web page
 * (VipPageCloseEvent, handled in AbsBaseFlexoWebFragment).
 */
@PageInfoAnnotation(id = 185718369)
public class SkinMainWebH5Fragment extends KGFelxoWebFragment {
}
