// Stand-in for a part of the TDF card framework (com.tencent.tdf, no registry serves it) that the tree does not hold:
// a card's style sheet as the tree's TDFStyleSheet implements it (its CSS context, media application, matching,
// constants and keyframes lookups). A Java interface, so the Kotlin readers' `styleSheet.cssContext` reads getCssContext().
package com.tencent.tdf.css;

import com.tencent.tdf.core.node.render.ITDFCssNode;
import com.tencent.tdf.css.compiled.TDFCompiledStyle;
import com.tencent.tdf.css.stylesheet.TDFCSSKeyFrames;
import com.tencent.tdf.css.value.TDFAttributeValue;
import com.tencent.vectorlayout.VLCardConfigurations;

import java.util.List;

public interface ITDFStyleSheet {
    TDFCssContext getCssContext();

    /** Applies the card's settings; the refresh reason flags (0: nothing changed). */
    int applyMedia(VLCardConfigurations configurations);

    ITDFStyleSheet clone();

    List<TDFCompiledStyle> matchCSS(ITDFCssNode cssNode);

    TDFAttributeValue queryConstant(String propertyName);

    TDFCSSKeyFrames queryKeyframes(String keyframesName);
}
