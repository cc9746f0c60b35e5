/*
 * Stand-in for androidx.databinding's TextViewBindingAdapter (the data-binding runtime, which no
 * registry here serves): just setText, which the app's bindings call.
 */
package androidx.databinding.adapters;

import android.text.TextUtils;
import android.widget.TextView;

public class TextViewBindingAdapter {

    /** Sets the text, unless the view already shows it. */
    public static void setText(TextView view, CharSequence text) {
        if (!TextUtils.equals(view.getText(), text)) {
            view.setText(text);
        }
    }
}
