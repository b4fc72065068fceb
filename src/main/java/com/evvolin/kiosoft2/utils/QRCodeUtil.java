package com.evvolin.kiosoft2.utils;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Log;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.EnumMap;
import java.util.Map;

/**
 * Draws QR codes (black on white) for the payment codes the app shows to a machine.
 */
public class QRCodeUtil {

    private static final String TAG = "QRCodeUtil";

    /** Size of a code drawn without a size: 30 % of the screen width, at least 200 px. */
    private static int defaultSize() {
        return Math.max(200, (int) (AppUtils.getScreenWidth() * 0.3f));
    }

    public static Bitmap createQRCode(String content) {
        return createQRCode(content, defaultSize());
    }

    /**
     * A size x size bitmap of the content as a QR code (UTF-8, error correction M, 1-module quiet
     * zone); null for empty content, a size below 1 or content too long for a QR code.
     */
    public static Bitmap createQRCode(String content, int size) {
        if (content == null || content.isEmpty() || size <= 0) {
            return null;
        }
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.M);
        hints.put(EncodeHintType.MARGIN, 1);
        try {
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size, hints);
            int width = matrix.getWidth();
            int height = matrix.getHeight();
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                int offset = y * width;
                for (int x = 0; x < width; x++) {
                    pixels[offset + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;
        } catch (WriterException | IllegalArgumentException e) {
            Log.e(TAG, "createQRCode: " + e);
            return null;
        }
    }
}
