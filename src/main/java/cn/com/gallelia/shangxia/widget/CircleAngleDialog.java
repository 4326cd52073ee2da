package cn.com.gallelia.shangxia.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

/**
 * A dialog whose content is the given layout; with the "dialog" style the layout's own rounded
 * background is all that shows.
 */
public class CircleAngleDialog extends Dialog {

    public CircleAngleDialog(Context context, View layout, int themeResId) {
        super(context, themeResId);
        setContentView(layout);
    }
}
