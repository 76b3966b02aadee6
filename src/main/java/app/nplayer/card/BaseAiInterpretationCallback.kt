/*
 * Declares an abstract base type for AiInterpretationViewCallback that adds no members of its own.
 */
package app.nplayer.card

import com.zaltatro.android.app.nplayer.utils.AiInterpretationViewCallback

abstract class BaseAiInterpretationCallback : AiInterpretationViewCallback
