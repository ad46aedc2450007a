package progression;

import kotlin.jvm.internal.markers.KMappedMarker;

/**
 * Abstract type with no members; iterates boxed Integer values and carries KMappedMarker.
 */
public abstract class IntRangeIterable implements Iterable<Integer>, KMappedMarker {}
