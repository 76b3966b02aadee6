package com.norratra.ad.panoramaview

/**
 * The model a panorama source is drawn with; modelType 1 is the sphere model the renderer scales
 * down.
 */
class PanoramaModel {
    var modelType: Int = 0
}
