/*
 * Iterates an integer progression from first toward last by step, emitting last as the final value
 * and then reporting no more elements.
 */
package progression;

import java.util.NoSuchElementException;

import kotlin.collections.IntIterator;

public final class IntProgressionIterator extends IntIterator {

  private final int step;

  private final int end;

  private boolean hasNextValue;
  private int next;

  public IntProgressionIterator(int first, int last, int step) {
    this.step = step;
    this.end = last;
    boolean hasNext;

    if (step > 0) {
      hasNext = first <= last;
    } else {
      hasNext = first >= last;
    }

    hasNextValue = hasNext;
    // When empty, next is set to last, so the first nextInt hits the end branch with hasNextValue
    // false and throws.
    next = hasNext ? first : last;
  }

  @Override
  public boolean hasNext() {
    return hasNextValue;
  }

  @Override
  public int nextInt() {
    int value = next;
    // Reaching end emits it once and clears the flag: first 1, last 3, step 1 yields 1, 2, 3.
    if (value == end) {
      if (!hasNextValue) {
        throw new NoSuchElementException();
      }
      hasNextValue = false;
    } else {
      next += step;
    }
    return value;
  }
}
