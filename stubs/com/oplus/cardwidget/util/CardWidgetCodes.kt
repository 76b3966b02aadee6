// Stand-in for the widget-code helpers of the OPPO card widget SDK (com.oplus.cardwidget.util; no registry serves it):
// a card's widget code is "cardType&cardId&hostId"; the app reads the card id from a code and builds a code from the three.
package com.oplus.cardwidget.util

fun getWidgetId(cardType: Int, cardId: Int, hostId: Int): String = "$cardType&$cardId&$hostId"

fun getIdByWidgetCode(widgetCode: String): Int = widgetCode.split("&")[1].toInt()
