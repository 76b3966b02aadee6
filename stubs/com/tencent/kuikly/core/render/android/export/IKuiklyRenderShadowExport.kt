// Stand-in for the shadow (layout measure) export of the Kuikly UI framework (com.tencent.kuikly; no registry
// serves it): the shadow a native view gets from the render engine. No caller reads a member of it.
package com.tencent.kuikly.core.render.android.export

interface IKuiklyRenderShadowExport
