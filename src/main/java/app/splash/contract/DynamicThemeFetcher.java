/*
 * Single entry point that triggers loading of the dynamic theme.
 */
package app.splash.contract;

public interface DynamicThemeFetcher {
	void fetchDynamicTheme();
}
