/*
 * An empty class with no fields, methods or constructor arguments.
 */
package com.zaltatro.android.app.abtest

class AbTestMarker
