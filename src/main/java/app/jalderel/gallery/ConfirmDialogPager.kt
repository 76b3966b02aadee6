/*
 * Declares a ViewEventHandler subclass that adds no members of its own.
 */
package app.jalderel.gallery

import app.jalderel.events.ViewEventHandler

class ConfirmDialogPager : ViewEventHandler()
