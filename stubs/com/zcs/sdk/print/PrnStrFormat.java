/*
 * Stand-in for the ZCS payment terminal SDK (a device, not served by any registry here): the
 * format a text is printed with.
 */
package com.zcs.sdk.print;

import android.text.Layout;

public class PrnStrFormat {
    private int textSize;
    private Layout.Alignment ali = Layout.Alignment.ALIGN_NORMAL;
    private PrnTextStyle style = PrnTextStyle.NORMAL;

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public void setAli(Layout.Alignment ali) {
        this.ali = ali;
    }

    public void setStyle(PrnTextStyle style) {
        this.style = style;
    }

    @Override
    public String toString() {
        return "size " + textSize + " " + ali + " " + style;
    }
}
