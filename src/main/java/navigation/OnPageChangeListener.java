package navigation;

/**
 * Asks the home screen to open the menu page whose slug matches.
 */
public interface OnPageChangeListener {
    void onPageChange(String canonicalSlug);
}
