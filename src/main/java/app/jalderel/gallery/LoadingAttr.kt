package app.jalderel.gallery

import base.BaseAttr

/**
 * Adds no attributes of its own to BaseAttr.
 */
class LoadingAttr : BaseAttr() {

}
