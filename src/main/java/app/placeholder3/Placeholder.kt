/*
 * Declares an empty class with no members.
 */
package app.placeholder3

class Placeholder()
