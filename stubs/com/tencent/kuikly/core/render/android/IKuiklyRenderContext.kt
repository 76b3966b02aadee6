// Stand-in for the render context of the Kuikly UI framework (com.tencent.kuikly; no registry serves it): the
// page context the render engine hands to the native views it creates. No caller reads a member of it.
package com.tencent.kuikly.core.render.android

interface IKuiklyRenderContext
