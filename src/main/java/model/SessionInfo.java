package model;

/**
 * Base of the player's reporting models (PlayBehaviorModel): a model class holding its request
 * service and shared state; it adds no members of its own.
 */
public class SessionInfo {
}
