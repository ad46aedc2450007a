package ui.base;

/**
 * Marks a presenter (see BasePresenter); declares nothing itself.
 */
public interface AnalyticsTracker {
}
