package media.extractor2;

import androidx.media3.extractor.SeekMap;

/**
 * A SeekMap that also reports a data end position and maps byte positions to time.
 */
interface OnClickBaseDialogListener extends SeekMap {
    /** Returns the byte offset of the end of the media data. */
    long getDataEndPosition();

    /**
     * Returns the time in microseconds for the given byte position.
     */
    long getTimeUs(long position);

    /** A seeker for data sources that are unable to seek. */
    class UnseekableSeekMap extends SeekMap.Unseekable implements OnClickBaseDialogListener {
        public UnseekableSeekMap() {
            // This is C.TIME_UNSET, so the duration is reported as unknown.
            super(-9223372036854775807L);
        }

        @Override
        public long getDataEndPosition() {
            // No data end position; every byte position maps to time zero.
            return -1;
        }

        @Override
        public long getTimeUs(long position) {
            return 0;
        }
    }
}
