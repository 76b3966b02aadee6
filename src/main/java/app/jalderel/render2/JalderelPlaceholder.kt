/*
 * Declares an empty class with no members, state or behaviour.
 */
package app.jalderel.render2

class JalderelPlaceholder
