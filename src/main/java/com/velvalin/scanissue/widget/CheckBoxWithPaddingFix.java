/*
 * Widens the left compound padding of a CheckBox by 25dp on devices older than API 17, so the
 * label sits further from the box there; newer versions keep the platform value.
 */
package com.velvalin.scanissue.widget;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.CheckBox;

/**
 * 在API 17以下的版本中为左侧补充内边距的CheckBox
 * 
 */
public class CheckBoxWithPaddingFix extends CheckBox {

    public CheckBoxWithPaddingFix(Context context) {
        super(context);
    }

    public CheckBoxWithPaddingFix(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public CheckBoxWithPaddingFix(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getCompoundPaddingLeft() {
        int padding = super.getCompoundPaddingLeft();
        // API 17以下，需要加上25dp的间距
        if (Build.VERSION.SDK_INT < 17) {
            // 25dp is converted to pixels and rounded: at density 1.5, 37.5 + 0.5 gives 38 pixels
            // added.
            padding += (int) ((getResources().getDisplayMetrics().density * 25) + 0.5f);
        }
        return padding;
    }

}
