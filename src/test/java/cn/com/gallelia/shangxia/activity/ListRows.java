/*
 * Flattens a ListView into one string for assertions. `of` asks the adapter for each row's view in
 * turn, and `texts` walks that view tree depth first. The text of each visible TextView is
 * appended with " | " after it, so a row's texts come out in layout order and the string ends with
 * the separator.
 */
package cn.com.gallelia.shangxia.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/** The texts a list's rows show, as its adapter draws them, joined with " | ". */
final class ListRows {

    private ListRows() {
    }

    static String of(ListView list) {
        StringBuilder sb = new StringBuilder();
        ListAdapter adapter = list.getAdapter();
        // A list with no adapter yields the empty string. Passing null as the convertView asks for
        // a new row view rather than a reused one.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            texts(adapter.getView(i, null, list), sb);
        }
        return sb.toString();
    }

    private static void texts(View v, StringBuilder sb) {
        // A hidden TextView is skipped, but a visible empty one still adds its separator. That is
        // why expected rows can hold "|  |".
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE) {
            sb.append(((TextView) v).getText()).append(" | ");
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), sb);
            }
        }
    }
}
