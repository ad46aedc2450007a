package progression;

import markers.MappedMarker;

/**
 * Abstract type with no members; iterates boxed Integer values and carries MappedMarker.
 */
public abstract class IntRangeIterable implements Iterable<Integer>, MappedMarker {}
