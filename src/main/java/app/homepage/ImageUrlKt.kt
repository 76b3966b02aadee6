package app.homepage

// Fills the "{size}" placeholder of an image URL with the requested size.
fun String.toSizedUrl(targetSize: Int = 400): String {
    // Every conversion is logged at debug level, including each image URL the parser reads.
    HomePageJsonParser.logDebug("convertToVailUrl: ${this}")
    // Replaces every "{size}" occurrence, e.g. "a/{size}/b.jpg" becomes "a/400/b.jpg". A string
    // with no placeholder is returned unchanged.
    return this.replace("{size}", targetSize.toString())
}
