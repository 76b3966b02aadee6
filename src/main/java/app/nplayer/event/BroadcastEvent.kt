/*
 * Holds a received broadcast's context, intent and action for listener dispatch.
 */
package app.nplayer.event

import android.content.Context
import android.content.Intent

class BroadcastEvent(val context: Context,val intent: Intent,val action: String?) {
}
