// Stand-in for the declarative UI core's image resource under its readable Kuikly name
// (com.tencent.kuikly.core.base.attr; no registry serves it): the e51 image resource.
package com.tencent.kuikly.core.base.attr

typealias ImageUri = e51.a_2
