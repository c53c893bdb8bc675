// Stand-in for code-scanner's CodeScanner. There is no camera: a frame handed to decode() while the preview
// runs is read by zxing core; a hit stops the preview and goes to the callback, as the camera's would.
package com.budiyev.android.codescanner;

import android.content.Context;
import android.graphics.Bitmap;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

public class CodeScanner {
    private DecodeCallback callback;
    private boolean previewing;

    public CodeScanner(Context context, CodeScannerView view) {
    }

    public void setDecodeCallback(DecodeCallback callback) { this.callback = callback; }

    public void startPreview() { previewing = true; }

    public void releaseResources() { previewing = false; }

    /** One camera frame; returns whether a code was read from it. */
    public boolean decode(Bitmap frame) {
        if (!previewing) return false;
        int w = frame.getWidth(), h = frame.getHeight();
        int[] pixels = new int[w * h];
        frame.getPixels(pixels, 0, w, 0, 0, w, h);
        try {
            Result result = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels))));
            previewing = false;
            if (callback != null) callback.onDecoded(result);
            return true;
        } catch (NotFoundException e) {
            return false;
        }
    }
}
