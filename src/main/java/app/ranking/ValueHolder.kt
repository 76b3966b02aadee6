/*
 * A mutable holder for a RankingList, null until something assigns it.
 */
package app.ranking

import app.homepage.RankingList

class ValueHolder {
  var value: RankingList? = null
}
