package progression;

/**
 * Declares no members of its own; everything comes from RangeBase.
 */
public abstract class IntRangeBase extends RangeBase {}
