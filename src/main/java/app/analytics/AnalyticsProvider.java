/*
 * Names the analytics backends an options object can select, plus NONE.
 */
package app.analytics;

public enum AnalyticsProvider {
   YOUBORA, MATOMO, NONE
}
