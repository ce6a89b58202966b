// Stand-in for the material library's TextInputLayout: a vertical layout around its field, with a
// line under it that shows the error, or else the helper text.
package com.google.android.material.textfield;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TextInputLayout extends LinearLayout {
    public CharSequence helperText;
    public CharSequence error;
    public TextView messageView;

    public TextInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /**
     * Puts the hint on each EditText child; the material layout draws it itself as a label.
     */
    public void setHint(CharSequence hint) {
        for (int index = 0; index < getChildCount(); index++) {
            if (getChildAt(index) instanceof EditText) {
                ((EditText) getChildAt(index)).setHint(hint);
            }
        }
    }

    public void setHelperText(CharSequence text) {
        helperText = text;
        showMessage();
    }

    public void setError(CharSequence text) {
        error = text;
        showMessage();
    }

    public CharSequence getHelperText() {
        return helperText;
    }

    public CharSequence getError() {
        return error;
    }

    public final void showMessage() {
        if (messageView == null) {
            messageView = new TextView(getContext());
            addView(messageView);
        }
        messageView.setText(error != null ? error : helperText);
        // Fixed colors, unlike the material layout's themed ones.
        messageView.setTextColor(error != null ? Color.RED : Color.DKGRAY);
        messageView.setVisibility(error == null && helperText == null ? View.GONE : View.VISIBLE);
    }
}
