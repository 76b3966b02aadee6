package com.zaltatro.modulecmt.impl.ui.multitypecard;

/**
 * Data of one card in a multi-type card list. The list picks the card's binder by the data's class.
 */
public interface ICardData {
}
