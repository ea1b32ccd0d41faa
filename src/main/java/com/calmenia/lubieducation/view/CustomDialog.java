/*
 * Builds a title-less dialog in code. The Builder collects a title, a message, and up to two
 * button labels with their listeners. create() stacks the non-empty texts vertically above a row
 * of buttons, negative first, which share the row width equally. A click passes the dialog and its
 * BUTTON_ constant to the listener, or dismisses the dialog when no listener was given.
 */
package com.calmenia.lubieducation.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 提示对话框：标题、内容与确定/取消按钮，按钮回调 DialogInterface.OnClickListener
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context) {
        super(context);
    }

    /**
     * Setters return the builder for chaining. Fields are read only inside create(), so values set
     * after a create() call do not affect the dialog it already returned.
     */
    public static class Builder {
        private final Context context;
        private String title;
        private String message;
        private String positiveText;
        private String negativeText;
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            positiveText = text;
            positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            negativeText = text;
            negativeListener = listener;
            return this;
        }

        public CustomDialog create() {
            final CustomDialog dialog = new CustomDialog(context);
            // requestWindowFeature has to run before setContentView, which is why the content is
            // set only at the end of create().
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setBackgroundColor(Color.WHITE);
            // 16dp in pixels pads every text and button; at density 2 this is 32px.
            int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, context.getResources().getDisplayMetrics());
            // A null or empty title or message is left out, so a dialog can consist of buttons
            // only.
            if (!TextUtils.isEmpty(title)) root.addView(text(title, 18, pad));
            if (!TextUtils.isEmpty(message)) root.addView(text(message, 15, pad));
            LinearLayout buttons = new LinearLayout(context);
            addButton(dialog, buttons, negativeText, negativeListener, DialogInterface.BUTTON_NEGATIVE, pad);
            addButton(dialog, buttons, positiveText, positiveListener, DialogInterface.BUTTON_POSITIVE, pad);
            root.addView(buttons);
            // The minimum width is 80% of the screen width, for example 864px on a screen 1080px
            // wide.
            root.setMinimumWidth((int) (context.getResources().getDisplayMetrics().widthPixels * 0.8));
            dialog.setContentView(root);
            return dialog;
        }

        private TextView text(String s, int sp, int pad) {
            TextView tv = new TextView(context);
            tv.setText(s);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
            tv.setGravity(Gravity.CENTER);
            tv.setPadding(pad, pad, pad, pad);
            return tv;
        }

        private void addButton(final CustomDialog dialog, LinearLayout parent, String label,
                               final DialogInterface.OnClickListener listener, final int which, int pad) {
            // A null label means the button was never set, so it is left out. An empty label still
            // adds a blank button.
            if (label == null) return;
            TextView button = text(label, 16, pad);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When a listener is supplied, the dialog stays open after its onClick;
                    // closing it is up to the listener.
                    if (listener != null) listener.onClick(dialog, which);
                    else dialog.dismiss();
                }
            });
            // Zero width with weight 1 splits the row evenly among the buttons present.
            parent.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
    }
}
