/*
 * Card data marker with no fields or behaviour of its own.
 */
package app.card4;

import com.zaltatro.modulecmt.impl.ui.multitypecard.ICardData;

public class DefaultCardData implements ICardData {
}
