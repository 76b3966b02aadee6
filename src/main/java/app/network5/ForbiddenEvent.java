/*
 * Event holding the activity, a forbidden type code and a message; ForbiddenTipsHelper posts it
 * with a null message.
 */
package app.network5;

import android.app.Activity;

public class ForbiddenEvent
{
  public Activity activity;
  public int forbiddenType;
  public String message;
  
  public ForbiddenEvent(Activity activity, int forbiddenType, String message)
  {
    this.activity = activity;
    this.forbiddenType = forbiddenType;
    this.message = message;
  }
}
