package progression;

import kotlin.ranges.IntProgression;

/**
 * Declares no members of its own beyond the step-1 constructor; everything comes from IntProgression.
 */
public abstract class IntRangeBase extends IntProgression {
  protected IntRangeBase(int start, int endInclusive) {
    super(start, endInclusive, 1);
  }
}
