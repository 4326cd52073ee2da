/*
 * Reformats the field after every edit. It strips all whitespace, rebuilds the digits with a blank
 * before the 4th and the 8th, and writes the result back only when it differs from the current
 * text. Around its own setText it detaches itself, so that write does not call afterTextChanged
 * again.
 */
package cn.com.gallelia.shangxia.widget;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Formats a mobile number while it is typed, e.g. 13800000000 as "138 0000 0000"; callers strip
 * the blanks again with StringUtil.replaceBlank.
 */
public class PhoneTextWatcher implements TextWatcher {

    private EditText editText;

    public PhoneTextWatcher(EditText editText) {
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Removing the blanks first makes the result independent of where the edit happened; e.g.
        // "1380 000" becomes "1380000" and then "138 0000".
        String digits = s.toString().replaceAll("\\s", "");
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < digits.length(); i++) {
            if (i == 3 || i == 7) {
                sb.append(' ');
            }
            sb.append(digits.charAt(i));
        }
        String formatted = sb.toString();
        if (!formatted.equals(s.toString())) {
            editText.removeTextChangedListener(this);
            editText.setText(formatted);
            // The cursor is always put at the end, even when the edit was in the middle of the
            // number.
            editText.setSelection(formatted.length());
            editText.addTextChangedListener(this);
        }
    }
}
