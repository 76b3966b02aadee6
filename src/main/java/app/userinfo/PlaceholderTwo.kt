/*
 * Empty class with no members, state or behavior; only the type exists.
 */
package app.userinfo

class PlaceholderTwo
