// Stand-in for Android-PickerView 3.x's OptionsPickerView (not served by any registry): a one-column picker shown as a plain AlertDialog list.
package com.bigkoo.pickerview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Builder only captures context and listener; setPicker copies the options, and each show builds a
 * fresh dialog from the items then held.
 */
public class OptionsPickerView {
    private final Context context;
    private final OnOptionsSelectListener listener;
    private final List<String> items = new ArrayList<>();

    private OptionsPickerView(Builder builder) {
        this.context = builder.context;
        this.listener = builder.listener;
    }

    public void setPicker(List<String> options) {
        items.clear();
        if (options != null) {
            items.addAll(options);
        }
    }

    public List<String> getItems() {
        return new ArrayList<>(items);
    }

    /** Shows the items as a list; choosing one passes its index to the listener. */
    public void show() {
        new AlertDialog.Builder(context)
                .setItems(items.toArray(new CharSequence[0]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            View v = ((AlertDialog) dialog).getListView();
                            // The second and third indices are always 0 here.
                            listener.onOptionsSelect(which, 0, 0, v);
                        }
                    }
                })
                .show();
    }

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    public static class Builder {
        private final Context context;
        private final OnOptionsSelectListener listener;

        public Builder(Context context, OnOptionsSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public OptionsPickerView build() {
            return new OptionsPickerView(this);
        }
    }
}
