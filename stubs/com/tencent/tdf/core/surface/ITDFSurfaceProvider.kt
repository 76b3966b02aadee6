// Stand-in for a part of the TDF card framework (com.tencent.tdf, no registry serves it) that the
// tree does not hold: picks the surface a
// card draws into now (null while there is none).
package com.tencent.tdf.core.surface

interface ITDFSurfaceProvider {
    fun pickSurface(): ITDFSurface<*>?
}
