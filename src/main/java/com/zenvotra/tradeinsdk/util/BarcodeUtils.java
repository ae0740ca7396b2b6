/*
 * Static helpers. encodeBarcode renders text as a black-and-white barcode Bitmap through ZXing,
 * and getDeviceId reads a device property from a MediaDrm instance and returns it Base64-encoded.
 * The two share no state.
 */
package com.zenvotra.tradeinsdk.util;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaDrm;
import android.os.Build;
import android.util.Base64;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.util.Hashtable;
import java.util.Map;
import java.util.UUID;

public final class BarcodeUtils {

    /**
     * Builds the BitMatrix, then copies it row by row into an ARGB_8888 bitmap, with set modules
     * black and unset ones white. The bitmap uses the matrix's own width and height, which ZXing
     * may make larger than requested when the symbol needs more room. Throws WriterException when
     * the contents cannot be encoded in the given format.
     */
    public static Bitmap encodeBarcode(String contents, BarcodeFormat format,
                                       int desiredWidth, int desiredHeight) throws WriterException {
        String encoding = needsUtf8(contents);

        // Null hints leave ZXing on its default character set; the UTF-8 hint is added only when
        // some char is above 255.
        Map<EncodeHintType, Object> hints = null;
        if (encoding != null) {
            hints = new Hashtable<>(2);
            hints.put(EncodeHintType.CHARACTER_SET, encoding);
        }

        MultiFormatWriter writer = new MultiFormatWriter();
        BitMatrix result = writer.encode(contents, format, desiredWidth,
                desiredHeight, hints);
        int width = result.getWidth();
        int height = result.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            // Row-major index: with width 4, the module at x=1, y=2 lands at 2*4+1 = 9.
            int offset = y * width;
            for (int x = 0; x < width; x++) {
                pixels[offset + x] = result.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }

        Bitmap bitmap = Bitmap.createBitmap(width, height,
                Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }


    /**
     * Returns "UTF-8" at the first char above 255, i.e. outside the single-byte Latin-1 range, and
     * otherwise null. An empty string yields null.
     */
    private static String needsUtf8(CharSequence s) {
        for (int i = 0, length = s.length(); i < length; i++) {
            if (s.charAt(i) > 255) {
                return "UTF-8";
            }
        }
        return null;
    }

    public static String getDeviceId() {
        // Returns null below API 18, where MediaDrm does not exist, and also when construction or
        // the property read throws.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            MediaDrm drm = null;
            try {
                UUID wideVineUuid = new UUID(-1301668207276963122L, -6645017420763422227L);
                drm = new MediaDrm(wideVineUuid);
                byte[] wideVineId = drm.getPropertyByteArray(MediaDrm.PROPERTY_DEVICE_UNIQUE_ID);
                return Base64.encodeToString(wideVineId, Base64.NO_WRAP);

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (drm != null) {
                    // close() takes the place of release() from API 28 on. The finally block frees
                    // the instance whether or not the read succeeded.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        drm.close();
                    } else {
                        drm.release();
                    }
                }
            }
        }
        return null;
    }
}
