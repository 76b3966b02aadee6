// Stand-in for the OPPO card widget SDK's action-result callback (com.oplus.cardwidget.domain; no registry serves
// the SDK): the app's card actions (app.card.CardAction) only keep the callback they are given; no member is
// called in the app.
package com.oplus.cardwidget.domain;

public interface IExecuteResult {
}
