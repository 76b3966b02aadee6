// Stand-in for the Kuikly UI framework's base object (shrunk to app.bridge.base.BaseBridgeModule; no registry
// serves it): the plain base that page-side Kuikly objects extend; this stand-in holds nothing.
package app.bridge.base

open class BaseBridgeModule
