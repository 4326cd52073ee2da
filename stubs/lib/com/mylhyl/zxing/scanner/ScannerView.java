// Stand-in for mylhyl zxingscanner's ScannerView (not served by any registry): no camera, so a plain view showing its hint text; decode(Bitmap) reads a code from a picture with zxing core and reports it.
package com.mylhyl.zxing.scanner;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.ReaderException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.ResultParser;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.Map;

public class ScannerView extends FrameLayout {
    private static final String TAG = "ScannerView";

    private final TextView textView;
    private int laserColor;
    private int laserFrameBoundColor;
    private boolean lightOn;
    private boolean resumed;
    private OnScannerCompletionListener listener;

    public ScannerView(Context context) {
        this(context, null);
    }

    public ScannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xff000000);
        textView = new TextView(context);
        textView.setTextColor(0xffffffff);
        textView.setGravity(Gravity.CENTER);
        addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setDrawTextColor(int color) {
        textView.setTextColor(color);
    }

    /** Shows the hint text textMargin pixels below the middle if isBottom, else above it. */
    public void setDrawText(String text, boolean isBottom, int textMargin) {
        textView.setText(text);
        LayoutParams params = (LayoutParams) textView.getLayoutParams();
        params.topMargin = isBottom ? textMargin : 0;
        params.bottomMargin = isBottom ? 0 : textMargin;
        textView.setLayoutParams(params);
    }

    public String getDrawText() {
        return textView.getText().toString();
    }

    public void setLaserColor(int color) {
        laserColor = color;
    }

    public void setLaserFrameBoundColor(int color) {
        laserFrameBoundColor = color;
    }

    public void setOnScannerCompletionListener(OnScannerCompletionListener listener) {
        this.listener = listener;
    }

    /** There is no torch here; the wanted state is kept. */
    public void toggleLight(boolean on) {
        lightOn = on;
    }

    public boolean isLightOn() {
        return lightOn;
    }

    public void onResume() {
        resumed = true;
    }

    public void onPause() {
        resumed = false;
    }

    /**
     * Reads a code from the picture with zxing core and, if one is found, reports it to the
     * listener on the calling thread. Returns whether a code was found.
     */
    public boolean decode(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        LuminanceSource source = new RGBLuminanceSource(width, height, pixels);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        Result result;
        try {
            result = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source)), hints);
        } catch (ReaderException e) {
            Log.i(TAG, "no code found in the picture: " + e);
            return false;
        }
        ParsedResult parsed = ResultParser.parseResult(result);
        if (listener != null) {
            listener.OnScannerCompletion(result, parsed, bitmap);
        }
        return true;
    }
}
