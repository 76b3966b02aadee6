/*
 * Event handler type for LottieView, adding nothing to ViewEventHandler.
 */
package app.jalderel.gallery

import app.jalderel.events.ViewEventHandler

class LottieEvent : ViewEventHandler()
