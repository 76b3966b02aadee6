/*
 * Converts a Litho render's UI tree into a Litho ComponentTree for the shared render manager. It
 * builds the root component and then either updates the tree it was given or creates a new one.
 */
package com.tencent.tdf.core.node.render.litho

import android.os.Looper
import com.facebook.litho.ComponentTree
import com.tencent.tdf.core.node.render.ITDFRender
import com.tencent.tdf.core.node.render.ITDFRenderProvider
import com.tencent.tdf.core.node.render.TDFRenderManager
import com.tencent.tdf.core.surface.ITDFSurfaceProvider
import sdk.SdkMark

@SdkMark(code = 111)
public class TDFLithoRenderManager(domLooper: Looper, cardToken: Any,renderProvider: ITDFRenderProvider,
                                   surfaceProvider: ITDFSurfaceProvider)
    : TDFRenderManager<ComponentTree>(domLooper,cardToken,renderProvider, surfaceProvider) {

    override fun buildOrRefreshUiTree(render: ITDFRender<*>, currentTree: ComponentTree?, forceUpdate: Boolean, sizeSpec: Pair<Int, Int>?): ComponentTree {
        // The render must be a TDFLithoRender, or this cast throws; forceUpdate is passed through
        // to decide how the UI tree is produced.
        val litho = (render as TDFLithoRender).getUITree(forceUpdate)
        val tree = litho.build()
        // An existing tree is updated in place, and a new one is created from the shared context
        // only when currentTree is null.
        return (currentTree ?: ComponentTree.create(TDFLithoRenderFactory.sRenderContext).build()).apply {
            // With no size spec, only the root is replaced; otherwise first is used as the width
            // spec and second as the height spec.
            if (sizeSpec == null) {
                setRoot(tree)
            } else {
                setRootAndSizeSpec(tree, sizeSpec.first, sizeSpec.second)
            }
        }
    }

}
