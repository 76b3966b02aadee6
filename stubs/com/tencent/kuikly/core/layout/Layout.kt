// Stand-in for the declarative UI core's flex layout enums under their readable Kuikly names
// (com.tencent.kuikly.core.layout; no registry serves it): the flex package's FlexDirection / FlexWrap.
package com.tencent.kuikly.core.layout

typealias FlexDirection = flex.FlexDirection
typealias FlexWrap = flex.FlexWrap
