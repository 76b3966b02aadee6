/*
 * Groups a freshly reset RectState with an EmptyState, both created anew for each instance.
 */
package app.state2;

public class ViewState {

	public RectState rect = new RectState();
	public EmptyState extras = new EmptyState();

}
