/*
 * Declares an empty singleton object with no members.
 */
package http.content

object ContentFactory
