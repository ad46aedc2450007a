/*
 * Renders text as a QR code bitmap through the ZXing Writer interface. encode checks its arguments
 * and reads the optional error-correction and margin hints. ZXing's Encoder then builds the module
 * matrix, and renderQrCode scales it by a whole-number factor and centres it in an output at least
 * as large as requested.
 */
package app.qr;

import com.google.zxing.common.BitMatrix;

import com.google.zxing.EncodeHintType;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.google.zxing.qrcode.encoder.ByteMatrix;
import com.google.zxing.qrcode.encoder.Encoder;
import com.google.zxing.qrcode.encoder.QRCode;
import com.google.zxing.Writer;
import com.google.zxing.WriterException;

import java.util.Map;

public final class QrCodeWriter implements Writer {

    @Override
    public BitMatrix encode(String contents, com.google.zxing.BarcodeFormat format, int width, int height) throws WriterException {
        // Calling with no hints gives level L and a quiet zone of four modules.
        return encode(contents, format, width, height, null);
    }

    @Override
    public BitMatrix encode(String contents, com.google.zxing.BarcodeFormat format, int width, int height, Map hints) throws WriterException {
        if (contents.isEmpty()) {
            throw new IllegalArgumentException("Found empty contents");
        }
        if (format != com.google.zxing.BarcodeFormat.QR_CODE) {
            throw new IllegalArgumentException("Can only encode QR_CODE, but got ".concat(String.valueOf(format)));
        }
        // Zero is accepted, and renderQrCode then grows each side to the smallest size that holds
        // the code and its quiet zone.
        if (width < 0 || height < 0) {
            throw new IllegalArgumentException("Requested dimensions are too small: " + width + "x" + height);
        }
        ErrorCorrectionLevel errorCorrectionLevel = ErrorCorrectionLevel.L;
        int quietZone = 4;
        if (hints != null) {
            EncodeHintType errorCorrectionHint = EncodeHintType.ERROR_CORRECTION;
            if (hints.containsKey(errorCorrectionHint)) {
                // valueOf is applied to toString(), so the hint may be an ErrorCorrectionLevel
                // constant or its name as a string; any other name throws
                // IllegalArgumentException.
                errorCorrectionLevel = ErrorCorrectionLevel.valueOf(hints.get(errorCorrectionHint).toString());
            }
            EncodeHintType marginHint = EncodeHintType.MARGIN;
            if (hints.containsKey(marginHint)) {
                // The margin hint is parsed from its string form, so a non-numeric value throws
                // NumberFormatException.
                quietZone = Integer.parseInt(hints.get(marginHint).toString());
            }
        }
        return renderQrCode(Encoder.encode(contents, errorCorrectionLevel, hints), width, height, quietZone);
    }

    // Scales the module matrix up to the requested size, centred inside the quiet zone.
    private static BitMatrix renderQrCode(QRCode code, int width, int height, int quietZone) {
        ByteMatrix input = code.getMatrix();
        if (input == null) {
            throw new IllegalStateException();
        }
        int inputWidth = input.getWidth();
        int inputHeight = input.getHeight();
        int qrWidth = inputWidth + (quietZone << 1);
        int qrHeight = inputHeight + (quietZone << 1);
        // Example: a 21-module code with a quiet zone of 4 needs 29 modules. A 100x100 request
        // gives multiple 100 / 29 = 3 and padding (100 - 63) / 2 = 18 pixels, which leaves more
        // than the 12-pixel quiet zone.
        int outputWidth = Math.max(width, qrWidth);
        int outputHeight = Math.max(height, qrHeight);
        int multiple = Math.min(outputWidth / qrWidth, outputHeight / qrHeight);
        int leftPadding = (outputWidth - (inputWidth * multiple)) / 2;
        int topPadding = (outputHeight - (inputHeight * multiple)) / 2;
        BitMatrix bitMatrix = new BitMatrix(outputWidth, outputHeight);
        int inputY = 0;
        int outputY = topPadding;
        while (inputY < inputHeight) {
            int outputX = leftPadding;
            for (int inputX = 0; inputX < inputWidth; inputX++) {
                if (input.get(inputX, inputY) == 1) {
                    // Each dark module becomes a multiple-by-multiple square; light modules stay
                    // unset.
                    bitMatrix.setRegion(outputX, outputY, multiple, multiple);
                }
                outputX += multiple;
            }
            inputY++;
            outputY += multiple;
        }
        return bitMatrix;
    }
}
