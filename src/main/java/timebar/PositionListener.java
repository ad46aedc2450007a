package timebar;

/**
 * Told the scrub position of a preview time bar, to load the matching preview.
 */
public interface PositionListener {
    void onPositionChanged(long position, long bufferedPosition);
}
