/*
 * Sealed base of feed cards, each exposing a card type string and shelf id.
 */
package app.homepage

sealed class CardModel {
    abstract val cardType: String
    abstract val shelfId: Int
}
