/*
 * Adapts media3's constant-bitrate seek map to the OnClickBaseDialogListener seeker interface,
 * taking bitrate and frame size from an MPEG audio header, so position-to-time conversion uses the
 * superclass's fixed-rate arithmetic.
 */
package media.extractor2;

import androidx.media3.extractor.ConstantBitrateSeekMap;
import androidx.media3.extractor.MpegAudioUtil;

final class ConstantBitrateSeeker extends ConstantBitrateSeekMap implements OnClickBaseDialogListener {
    public ConstantBitrateSeeker(long inputLength, long firstFramePosition, MpegAudioUtil.Header header,
                                 boolean encoderDelayAndPaddingPresent) {
        super(inputLength, firstFramePosition,/* bitrate= */ header.bitrate, header.frameSize, encoderDelayAndPaddingPresent);
    }

    @Override
    public long getDataEndPosition() {
        // Reports -1 because no data end position is known.
        return -1;
    }

    @Override
    public long getTimeUs(long position) {
        return getTimeUsAtPosition(position);
    }
}
