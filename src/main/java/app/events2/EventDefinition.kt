/*
 * Empty marker type whose instances, compared by identity, key handler lists.
 */
package app.events2

class EventDefinition<in T>
