/*
 * Builds a nested, string-only debug description of a node's compiled style. Each
 * add…DebugAttributes extension reads one property group of the style and writes the raw value of
 * every set property into a caller-supplied map under a CSS-like key, skipping nulls at every
 * level of nesting. debugAttributes gives each helper its own fresh HashMap and keeps only the
 * non-empty ones under a group name such as "flex-box" or "margin". Only the size helper looks at
 * the node, adding its on-screen bounds next to the declared constraints.
 */
@file:SdkMark(code = 111)

package com.tencent.tdf.develop.extension

import com.tencent.tdf.core.node.TDFNode
import com.tencent.tdf.css.compiled.TDFCompiledStyle

import sdk.SdkMark

/**
 * Writes nothing when the appearance group is null; a single null property leaves its key absent
 * rather than stored empty, so the key set shows exactly which properties the style declared.
 */
fun TDFCompiledStyle.addAppearanceDebugAttributes(
  attributes: MutableMap<String, String>,
) {
  appearance?.let { appearance ->
    appearance.backgroundColor?.let {
      attributes["background-color"] = it.rawValue
    }
    appearance.tintColor?.let {
      attributes["tint-color"] = it.rawValue
    }
    appearance.alpha?.let {
      attributes["alpha"] = it.rawValue
    }
    appearance.overflow?.let {
      attributes["overflow"] = it.rawValue
    }
    appearance.ariaLabel?.let {
      attributes["aria-label"] = it.rawValue
    }
  }
}

/**
 * Same null-skipping pattern for the cell feature group; debugAttributes files these keys under
 * "cell".
 */
fun TDFCompiledStyle.addCellFeatureDebugAttributes(
  attributes: MutableMap<String, String>,
) {
  cellFeature?.let { feature ->
    feature.crossLength?.let {
      attributes["cross-length"] = it.rawValue
    }
    feature.lineBreak?.let {
      attributes["line-break"] = it.rawValue
    }
    feature.optional?.let {
      attributes["optional"] = it.rawValue
    }
    feature.mainLength?.let {
      attributes["main-length"] = it.rawValue
    }
  }
}

/**
 * Copies the container-side flex properties; debugAttributes files them under "flex-box", apart
 * from the item-side ones below.
 */
fun TDFCompiledStyle.addFlexBoxDebugAttributes(
  attributes: MutableMap<String, String>,
) {
  flexBox?.let { flexBox ->
    flexBox.direction?.let {
      attributes["flex-direction"] = it.rawValue
    }
    flexBox.justifyContent?.let {
      attributes["justify-content"] = it.rawValue
    }
    flexBox.alignItems?.let {
      attributes["align-items"] = it.rawValue
    }
    flexBox.alignContent?.let {
      attributes["align-content"] = it.rawValue
    }
    flexBox.wrap?.let {
      attributes["wrap"] = it.rawValue
    }
  }
}

/**
 * Reads the flexChild group but not its position; addFlexPositionDebugAttributes reads that part
 * of the same group into its own map.
 */
fun TDFCompiledStyle.addFlexChildDebugAttributes(
  attributes: MutableMap<String, String>,
) {
  flexChild?.let { flexChild ->
    flexChild.flexGrow?.let {
      attributes["flex-grow"] = it.rawValue
    }
    flexChild.flexShrink?.let {
      attributes["flex-shrink"] = it.rawValue
    }
    flexChild.flexBasis?.let {
      attributes["flex-basis"] = it.rawValue
    }
    flexChild.alignSelf?.let {
      attributes["align-self"] = it.rawValue
    }
    flexChild.zIndex?.let {
      attributes["z-index"] = it.rawValue
    }
    flexChild.aspectRatio?.let {
      attributes["aspect-ratio"] = it.rawValue
    }
  }
}

/**
 * Walks flexChild, then position, then insets, stopping at the first null; with a position type
 * set but null insets only the "position" key is written.
 */
fun TDFCompiledStyle.addFlexPositionDebugAttributes(
  attributes: MutableMap<String, String>,
) {
  flexChild?.let { flexChild ->
    flexChild.position?.let { position ->
      position.type?.let {
        attributes["position"] = it.rawValue
      }
      // Each edge is written on its own, so insets with only top set yield just "top".
      position.insets?.let { inset ->
        inset.left?.let {
          attributes["left"] = it.rawValue
        }
        inset.top?.let {
          attributes["top"] = it.rawValue
        }
        inset.right?.let {
          attributes["right"] = it.rawValue
        }
        inset.bottom?.let {
          attributes["bottom"] = it.rawValue
        }
      }
    }
  }
}

/**
 * "tint-color" is also written by the appearance helper, but debugAttributes passes each helper a
 * separate map, so the two values never overwrite each other.
 */
fun TDFCompiledStyle.addImageInfoDebugAttributes(
  attributes: MutableMap<String, String>,
) {
  imageInfo?.let { imageInfo ->
    imageInfo.src?.let {
      attributes["src"] = it.rawValue
    }
    imageInfo.placeholder?.let {
      attributes["placeholder"] = it.rawValue
    }
    imageInfo.tintColor?.let {
      attributes["tint-color"] = it.rawValue
    }
    imageInfo.shapeType?.let {
      attributes["shape-type"] = it.rawValue
    }
    imageInfo.scaleType?.let {
      attributes["scale-type"] = it.rawValue
    }
    // Transform values are flattened into the image map with unprefixed keys instead of a nested
    // map, so every value in the result stays a String.
    imageInfo.transform?.let { transform ->
      transform.blurRadius?.let {
        attributes["blur-radius"] = it.rawValue
      }
      transform.focusCenter?.let {
        attributes["focus-center"] = it.rawValue
      }
    }
  }
}

/**
 * List feature properties; "item-space" also appears in the tile-view group, but in a separate
 * map.
 */
fun TDFCompiledStyle.addListFeatureDebugAttributes(
  attributes: MutableMap<String, String>,
) {
  listFeature?.let { feature ->
    feature.orientation?.let {
      attributes["orientation"] = it.rawValue
    }
    feature.showIndicator?.let {
      attributes["show-indicator"] = it.rawValue
    }
    feature.spanCount?.let {
      attributes["span-count"] = it.rawValue
    }
    feature.lineSpace?.let {
      attributes["line-space"] = it.rawValue
    }
    feature.itemSpace?.let {
      attributes["item-space"] = it.rawValue
    }
  }
}

/**
 * The safe-call chain skips everything when either boxConstraints or its margin is null; margin
 * sides are stored with a "margin-" prefix.
 */
fun TDFCompiledStyle.addMarginDebugAttributes(
  attributes: MutableMap<String, String>,
) {
  boxConstraints?.margin?.let { margin ->
    margin.left?.let {
      attributes["margin-left"] = it.rawValue
    }
    margin.top?.let {
      attributes["margin-top"] = it.rawValue
    }
    margin.right?.let {
      attributes["margin-right"] = it.rawValue
    }
    margin.bottom?.let {
      attributes["margin-bottom"] = it.rawValue
    }
  }
}

/**
 * The lambda parameter named appearance holds the `other` group here, not the appearance group
 * read by addAppearanceDebugAttributes.
 */
fun TDFCompiledStyle.addOtherStyleDebugAttributes(
  attributes: MutableMap<String, String>,
) {
  other?.let { appearance ->
    appearance.borderInfo?.let {
      attributes["border"] = it.rawValue
    }
    appearance.background?.let {
      attributes["background"] = it.rawValue
    }
    appearance.backgroundStretch?.let {
      attributes["background-stretch"] = it.rawValue
    }
    appearance.shadowInfo?.let {
      attributes["shadow"] = it.rawValue
    }
    // Animation sub-properties go into the same flat map as border, background and shadow under
    // their bare names, such as "name" and "duration".
    appearance.animation?.let { animation ->
      animation.name?.let {
        attributes["name"] = it.rawValue
      }
      animation.duration?.let {
        attributes["duration"] = it.rawValue
      }
      animation.delay?.let {
        attributes["delay"] = it.rawValue
      }
      animation.iterationCount?.let {
        attributes["iteration-count"] = it.rawValue
      }
      animation.direction?.let {
        attributes["direction"] = it.rawValue
      }
      animation.timingFunction?.let {
        attributes["timing-function"] = it.rawValue
      }
      animation.fillMode?.let {
        attributes["fill-mode"] = it.rawValue
      }
      animation.playState?.let {
        attributes["play-state"] = it.rawValue
      }
    }
    appearance.transform?.let {
      attributes["transform"] = it.rawValue
    }
  }
}

/**
 * Mirrors the margin helper for padding, reading the same boxConstraints object and prefixing keys
 * with "padding-".
 */
fun TDFCompiledStyle.addPaddingDebugAttributes(
  attributes: MutableMap<String, String>,
) {
  boxConstraints?.padding?.let { padding ->
    padding.left?.let {
      attributes["padding-left"] = it.rawValue
    }
    padding.top?.let {
      attributes["padding-top"] = it.rawValue
    }
    padding.right?.let {
      attributes["padding-right"] = it.rawValue
    }
    padding.bottom?.let {
      attributes["padding-bottom"] = it.rawValue
    }
  }
}

/**
 * Report info values are copied as raw text without parsing, so the params entries appear exactly
 * as written in the style.
 */
fun TDFCompiledStyle.addReportInfoDebugAttributes(
  attributes: MutableMap<String, String>,
) {
  reportInfo?.let { reportInfo ->
    reportInfo.reportPageId?.let {
      attributes["report-page-id"] = it.rawValue
    }
    reportInfo.reportPageParams?.let {
      attributes["report-page-params"] = it.rawValue
    }
    reportInfo.reportPagePolicy?.let {
      attributes["report-page-policy"] = it.rawValue
    }
    reportInfo.reportId?.let {
      attributes["report-id"] = it.rawValue
    }
    reportInfo.reportParams?.let {
      attributes["report-params"] = it.rawValue
    }
  }
}

/**
 * Unlike the other helpers this one also needs the node, because it records where the node
 * actually ended up on screen, not just what the style asked for.
 */
fun TDFCompiledStyle.addSizeDebugAttributes(
  attributes: MutableMap<String, String>,
  node: TDFNode
) {
  // For each axis the declared value, maximum and minimum are written independently, so a width
  // with only a minimum yields just "min-width".
  boxConstraints?.let { boxConstraints ->
    boxConstraints.width?.let { width ->
      width.value?.let {
        attributes["width"] = it.rawValue
      }
      width.maxValue?.let {
        attributes["max-width"] = it.rawValue
      }
      width.minValue?.let {
        attributes["min-width"] = it.rawValue
      }
    }
    boxConstraints.height?.let { height ->
      height.value?.let {
        attributes["height"] = it.rawValue
      }
      height.maxValue?.let {
        attributes["max-height"] = it.rawValue
      }
      height.minValue?.let {
        attributes["min-height"] = it.rawValue
      }
    }
  }
  // The measured bounds are added even when boxConstraints is null, so the size group can be
  // non-empty for a style with no size rules; when debugBoundsToScreen returns null, none of the
  // four final-* keys appear.
  node.debugBoundsToScreen()?.let {
    attributes["final-x"] = it.left.toString()
    attributes["final-y"] = it.top.toString()
    attributes["final-width"] = it.width().toString()
    attributes["final-height"] = it.height().toString()
  }
}

/**
 * Text color is stored under "color"; decoration values are flattened into the same map as content
 * and font size.
 */
fun TDFCompiledStyle.addTextInfoDebugAttributes(
  attributes: MutableMap<String, String>,
) {
  textInfo?.let { textInfo ->
    textInfo.content?.let {
      attributes["content"] = it.rawValue
    }
    textInfo.fontSize?.let {
      attributes["font-size"] = it.rawValue
    }
    textInfo.maxLines?.let {
      attributes["max-lines"] = it.rawValue
    }
    textInfo.textColor?.let {
      attributes["color"] = it.rawValue
    }
    textInfo.decoration?.let { decoration ->
      decoration.textAlign?.let {
        attributes["text-align"] = it.rawValue
      }
      decoration.lineHeight?.let {
        attributes["line-height"] = it.rawValue
      }
      decoration.fontStyle?.let {
        attributes["font-style"] = it.rawValue
      }
      decoration.fontFamily?.let {
        attributes["font-family"] = it.rawValue
      }
      decoration.ellipsize?.let {
        attributes["ellipsize"] = it.rawValue
      }
    }
  }
}

/**
 * Only two tile view properties are copied; a null tileViewFeature leaves the map untouched and
 * the "tile-view" group is dropped.
 */
fun TDFCompiledStyle.addTileViewFeatureDebugAttributes(
  attributes: MutableMap<String, String>,
) {
  tileViewFeature?.let { feature ->
    feature.itemSpace?.let {
      attributes["item-space"] = it.rawValue
    }
    feature.lineError?.let {
      attributes["line-error"] = it.rawValue
    }
  }
}

/**
 * View pager properties use the same null-skipping pattern, each key set only from a non-null
 * value.
 */
fun TDFCompiledStyle.addViewPagerFeatureDebugAttributes(
  attributes: MutableMap<String, String>,
) {
  viewPagerFeature?.let { feature ->
    feature.autoPlay?.let {
      attributes["auto-play"] = it.rawValue
    }
    feature.circular?.let {
      attributes["circular"] = it.rawValue
    }
    feature.interval?.let {
      attributes["interval"] = it.rawValue
    }
    feature.nextMargin?.let {
      attributes["next-margin"] = it.rawValue
    }
    feature.pageGap?.let {
      attributes["page-gap"] = it.rawValue
    }
    feature.interval?.let {
      attributes["interval"] = it.rawValue
    }
    feature.previousMargin?.let {
      attributes["previous-margin"] = it.rawValue
    }
    feature.scrollEnable?.let {
      attributes["scroll-enable"] = it.rawValue
    }
  }
}

/**
 * Returns group name to string map; groups with nothing set are omitted, so a style with nothing
 * set and a node with no bounds gives an empty map.
 */
fun TDFCompiledStyle.debugAttributes(node: TDFNode): Map<String, Any> {
  // Each group gets a fresh map so keys that recur across groups, such as "tint-color" or
  // "item-space", stay separate.
  val flexBoxAttributes = HashMap<String, String>()
  addFlexBoxDebugAttributes(flexBoxAttributes)
  val flexChildAttributes = HashMap<String, String>()
  addFlexChildDebugAttributes(flexChildAttributes)
  val appearanceAttributes = HashMap<String, String>()
  addAppearanceDebugAttributes(appearanceAttributes)
  val textAttributes = HashMap<String, String>()
  addTextInfoDebugAttributes(textAttributes)
  val imageInfoAttributes = HashMap<String, String>()
  addImageInfoDebugAttributes(imageInfoAttributes)
  val positionAttributes = HashMap<String, String>()
  addFlexPositionDebugAttributes(positionAttributes)
  val sizeAttributes = HashMap<String, String>()
  // The only call that passes the node, since it alone reads on-screen bounds.
  addSizeDebugAttributes(sizeAttributes, node)
  val marginAttributes = HashMap<String, String>()
  addMarginDebugAttributes(marginAttributes)
  val paddingAttributes = HashMap<String, String>()
  addPaddingDebugAttributes(paddingAttributes)
  val reportInfoAttributes = HashMap<String, String>()
  addReportInfoDebugAttributes(reportInfoAttributes)
  val cellFeatureAttributes = HashMap<String, String>()
  addCellFeatureDebugAttributes(cellFeatureAttributes)
  val listFeatureAttributes = HashMap<String, String>()
  addListFeatureDebugAttributes(listFeatureAttributes)
  val tileViewFeatureAttributes = HashMap<String, String>()
  addTileViewFeatureDebugAttributes(tileViewFeatureAttributes)
  val viewPagerFeatureAttributes = HashMap<String, String>()
  addViewPagerFeatureDebugAttributes(viewPagerFeatureAttributes)
  val otherStyleAttributes = HashMap<String, String>()
  addOtherStyleDebugAttributes(otherStyleAttributes)

  // Example: a style whose only set value is flexBox.direction, on a node whose bounds are null,
  // returns a single entry "flex-box" mapping "flex-direction" to that direction's raw value.
  val debugAttributes = HashMap<String, Any>()
  // Empty groups are left out rather than stored as empty maps, so an absent group key means
  // nothing in that group was set.
  if (flexBoxAttributes.isNotEmpty()) {
    debugAttributes["flex-box"] = flexBoxAttributes
  }
  if (flexChildAttributes.isNotEmpty()) {
    debugAttributes["flex-child"] = flexChildAttributes
  }
  if (appearanceAttributes.isNotEmpty()) {
    debugAttributes["appearance"] = appearanceAttributes
  }
  if (textAttributes.isNotEmpty()) {
    debugAttributes["text"] = textAttributes
  }
  if (imageInfoAttributes.isNotEmpty()) {
    debugAttributes["image"] = imageInfoAttributes
  }
  if (positionAttributes.isNotEmpty()) {
    debugAttributes["position"] = positionAttributes
  }
  if (sizeAttributes.isNotEmpty()) {
    debugAttributes["size"] = sizeAttributes
  }
  if (marginAttributes.isNotEmpty()) {
    debugAttributes["margin"] = marginAttributes
  }
  if (paddingAttributes.isNotEmpty()) {
    debugAttributes["padding"] = paddingAttributes
  }
  if (reportInfoAttributes.isNotEmpty()) {
    debugAttributes["report-info"] = reportInfoAttributes
  }
  if (cellFeatureAttributes.isNotEmpty()) {
    debugAttributes["cell"] = cellFeatureAttributes
  }
  if (listFeatureAttributes.isNotEmpty()) {
    debugAttributes["list"] = listFeatureAttributes
  }
  if (tileViewFeatureAttributes.isNotEmpty()) {
    debugAttributes["tile-view"] = tileViewFeatureAttributes
  }
  if (viewPagerFeatureAttributes.isNotEmpty()) {
    debugAttributes["view-pager"] = viewPagerFeatureAttributes
  }
  if (otherStyleAttributes.isNotEmpty()) {
    debugAttributes["other"] = otherStyleAttributes
  }
  // Typed as Map<String, Any> because the values are the nested HashMaps; being a HashMap, it
  // keeps no particular group order.
  return debugAttributes
}
