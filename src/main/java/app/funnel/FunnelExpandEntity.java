package app.funnel;

/**
 * Extended data holder for a {@link FunnelEntity}; carries no fields.
 */
public class FunnelExpandEntity {
}
