/*
 * Holds one action string and has no behavior beyond storing it.
 */
package com.norratra.ad.report

class ReportAction(val action: String)
