package app.eq;

/**
 * EventBus event DiyThemeManager posts when a DIY player theme has been applied and the download
 * round of its resources has started.
 */
public class BatchPhase {
}
