/*
 * Stand-in for the Facebook Audience Network SDK (an ad service, not rebuilt here): only the
 * members this app calls. Every load is filled with a placeholder ad, answered on the main looper.
 */
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

/** The native ad strip: a plain view showing the word "Ad" on a solid background. */
public class NativeAdScrollView extends TextView {

    public NativeAdScrollView(Context context, NativeAdsManager manager, NativeAdView.Type type) {
        super(context);
        setText("Ad");
        setTextColor(Color.BLACK);
        setBackgroundColor(Color.rgb(0xFF, 0xC1, 0x07));
        setGravity(Gravity.CENTER);
        setMinHeight(150);
    }
}
