/*
 * Inflates the input-dialog layout and attaches it as the custom content view of a new AlertDialog
 * builder created for the given context.
 */
package com.calmenia.lubieducation.personal.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.calmenia.lubieducation.R;

public class CenterInputDialog {
    public void dialog(Context context, String hide) {
        AlertDialog.Builder inputDialog = new AlertDialog.Builder(context);

        LayoutInflater inflater = LayoutInflater.from(context);
        final View v = inflater.inflate(R.layout.v_input_dialog, null);

        inputDialog.setView(v);
    }
}
