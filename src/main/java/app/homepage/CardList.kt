/*
 * Holds the card models of one card list, in the order given.
 */
package app.homepage

class CardList(
    val cardModels: List<CardModel>
)
