// Stand-in for the OPPO card widget SDK's action request (relocated beside the app's request classes as
// app.request.ActionRequest; no registry serves the SDK): the request a card action executes. The app only names
// the type (app.card.CardAction.execute's parameter); no member is read in the app.
package app.request;

public class ActionRequest {
}
