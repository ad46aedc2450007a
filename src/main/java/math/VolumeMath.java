package math;

/**
 * Rounding helpers for volume steps and time comparisons.
 */
public final class VolumeMath {
    private VolumeMath() {
    }

    /** Rounds to the nearest whole value (halves to even). */
    public static double normalize(double value) {
        return Math.rint(value);
    }

    /** Rounds a fractional stream volume to the nearest step, e.g. 7.5 gives 8. */
    public static int toStreamVolume(double value) {
        return (int) Math.round(value);
    }
}
