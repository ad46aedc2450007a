/*
 * Decodes a QR code from a binary bitmap through the ZXing Reader interface. Without the
 * PURE_BARCODE hint, the ZXing detector finds and straightens the code. With the hint,
 * extractPureBits assumes an unrotated, undistorted code and samples it directly, using
 * computeModuleSize to measure one module from the top-left corner. Either path hands a module bit
 * matrix to the one Decoder the instance owns, and the decoded text, raw bytes and optional
 * metadata are wrapped in a Result. reset has an empty body.
 */
package app.qr;

import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.DecoderResult;
import com.google.zxing.common.DetectorResult;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.Reader;
import com.google.zxing.Result;
import com.google.zxing.qrcode.decoder.Decoder;
import com.google.zxing.qrcode.decoder.QRCodeDecoderMetaData;
import com.google.zxing.ResultMetadataType;
import com.google.zxing.ResultPoint;

import java.util.List;
import java.util.Map;

public class QrCodeReader implements Reader {

    /**
     * The pure path has no located corners, so it reports this shared empty array instead of real
     * result points.
     */
    private static final ResultPoint[] NO_POINTS = new ResultPoint[0];

    private final Decoder decoder = new Decoder();

    @Override
    public Result decode(BinaryBitmap image) throws ChecksumException, FormatException, NotFoundException {
        return decode(image, null);
    }

    @Override
    public final Result decode(BinaryBitmap image, Map hints) throws ChecksumException, FormatException, NotFoundException {
        Decoder activeDecoder;
        ResultPoint[] points;
        BitMatrix bits;
        // Only the key's presence is tested, so any value stored under PURE_BARCODE selects the
        // pure path, including false.
        if (hints == null || !hints.containsKey(com.google.zxing.DecodeHintType.PURE_BARCODE)) {
            com.google.zxing.qrcode.detector.Detector detector = new com.google.zxing.qrcode.detector.Detector(image.getBlackMatrix());
            DetectorResult detectorResult = detector.detect(hints);
            activeDecoder = this.decoder;
            bits = detectorResult.getBits();
            points = detectorResult.getPoints();
        } else {
            Decoder pureDecoder = this.decoder;
            bits = extractPureBits(image.getBlackMatrix());
            activeDecoder = pureDecoder;
            points = NO_POINTS;
        }
        DecoderResult decoderResult = activeDecoder.decode(bits, hints);
        // On the pure path the points array is empty, so the mirrored correction has no points to
        // rearrange.
        if (decoderResult.getOther() instanceof QRCodeDecoderMetaData) {
            ((QRCodeDecoderMetaData) decoderResult.getOther()).applyMirroredCorrection(points);
        }
        Result result = new Result(decoderResult.getText(), decoderResult.getRawBytes(), points, com.google.zxing.BarcodeFormat.QR_CODE);
        // Byte segments, error-correction level and structured-append data are each attached only
        // when the decoder supplied them.
        List<byte[]> byteSegments = decoderResult.getByteSegments();
        if (byteSegments != null) {
            result.putMetadata(ResultMetadataType.BYTE_SEGMENTS, byteSegments);
        }
        String ecLevel = decoderResult.getECLevel();
        if (ecLevel != null) {
            result.putMetadata(ResultMetadataType.ERROR_CORRECTION_LEVEL, ecLevel);
        }
        if (decoderResult.hasStructuredAppend()) {
            result.putMetadata(ResultMetadataType.STRUCTURED_APPEND_SEQUENCE, decoderResult.getStructuredAppendSequenceNumber());
            result.putMetadata(ResultMetadataType.STRUCTURED_APPEND_PARITY, decoderResult.getStructuredAppendParity());
        }
        return result;
    }

    @Override
    public void reset() {
    }

    // Samples an unrotated, undistorted code into one bit per module.
    private static BitMatrix extractPureBits(BitMatrix image) throws NotFoundException {
        // Either corner is null when the image has no on-bit at all, and then there is nothing to
        // sample.
        int[] leftTopBlack = image.getTopLeftOnBit();
        int[] rightBottomBlack = image.getBottomRightOnBit();
        if (leftTopBlack == null || rightBottomBlack == null) {
            throw NotFoundException.getNotFoundInstance();
        }
        // The module size is measured before the bounds are checked; computeModuleSize throws if
        // its diagonal walk leaves the image first.
        float moduleSize = computeModuleSize(leftTopBlack, image);
        int top = leftTopBlack[1];
        int bottom = rightBottomBlack[1];
        int left = leftTopBlack[0];
        int right = rightBottomBlack[0];
        if (left >= right || top >= bottom) {
            throw NotFoundException.getNotFoundInstance();
        }
        int span = bottom - top;
        // Not square: assume the height is right and widen to match it
        if (span != right - left && (right = left + span) >= image.getWidth()) {
            throw NotFoundException.getNotFoundInstance();
        }
        // Example: left 10, right 219 and a module size of 10 give (209 + 1) / 10 = 21 modules
        // across; a non-square result is rejected just below.
        int matrixWidth = Math.round(((right - left) + 1) / moduleSize);
        int matrixHeight = Math.round((span + 1) / moduleSize);
        if (matrixWidth <= 0 || matrixHeight <= 0) {
            throw NotFoundException.getNotFoundInstance();
        }
        if (matrixHeight != matrixWidth) {
            throw NotFoundException.getNotFoundInstance();
        }
        // Sample at module centres, pulled back inside the image when the last one overshoots
        int nudge = (int) (moduleSize / 2.0f);
        int sampleTop = top + nudge;
        int sampleLeft = left + nudge;
        // Example: 21 modules, size 10, nudge 5, sampleLeft 15 put the last sample at 200 + 15 =
        // 215, which is 4 short of right 219, so no shift is needed. An overshoot larger than half
        // a module means the grid does not fit the code.
        int overshootRight = (((int) ((matrixWidth - 1) * moduleSize)) + sampleLeft) - right;
        if (overshootRight > 0) {
            if (overshootRight <= nudge) {
                sampleLeft -= overshootRight;
            } else {
                throw NotFoundException.getNotFoundInstance();
            }
        }
        int overshootBottom = (((int) (moduleSize * (matrixHeight - 1))) + sampleTop) - bottom;
        if (overshootBottom > 0) {
            if (overshootBottom <= nudge) {
                sampleTop -= overshootBottom;
            } else {
                throw NotFoundException.getNotFoundInstance();
            }
        }
        BitMatrix bitMatrix = new BitMatrix(matrixWidth, matrixHeight);
        for (int y = 0; y < matrixHeight; y++) {
            // Row and column positions are truncated from multiples of the float module size, so
            // rounding error cannot accumulate across the grid.
            int imageY = ((int) (y * moduleSize)) + sampleTop;
            for (int x = 0; x < matrixWidth; x++) {
                if (image.get(((int) (x * moduleSize)) + sampleLeft, imageY)) {
                    bitMatrix.set(x, y);
                }
            }
        }
        return bitMatrix;
    }

    // Walks the diagonal from the top-left on-bit; five colour changes span seven modules.
    private static float computeModuleSize(int[] topLeftOnBit, BitMatrix image) throws NotFoundException {
        int height = image.getHeight();
        int width = image.getWidth();
        int x = topLeftOnBit[0];
        int y = topLeftOnBit[1];
        // first holds the colour the walk expects next; it starts as true (black) because the walk
        // begins on an on-bit.
        int transitions = 0;
        boolean first = true;
        while (x < width && y < height) {
            if (first != image.get(x, y)) {
                transitions++;
                if (transitions == 5) {
                    break;
                }
                first = !first;
            }
            x++;
            y++;
        }
        // Reaching an edge means five colour changes were never seen, so no module size can be
        // measured.
        if (x == width || y == height) {
            throw NotFoundException.getNotFoundInstance();
        }
        // Example: with 3-pixel modules the finder pattern runs black 3, white 3, black 9, white
        // 3, black 3. The fifth change comes 21 pixels along the diagonal, and 21 / 7 = 3.
        return (x - topLeftOnBit[0]) / 7.0f;
    }
}
