/*
 * A text view that, when built from layout XML, loads the bundled font asset
 * trebuchet_ms_title.ttf and sets it as its typeface.
 */
package com.eltaria.zappitiscreensaver;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class ZappitiTextView extends AppCompatTextView {
    public ZappitiTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        Typeface customTypeFace = Typeface.createFromAsset(context.getAssets(), "trebuchet_ms_title.ttf");
        this.setTypeface(customTypeFace);
    }
}
