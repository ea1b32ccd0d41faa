/*
 * Builds a bottom sheet dialog in code: a scroll view around a vertical white list of text rows.
 * builder must run first, because it creates the Dialog and the row container that setCancelable,
 * setCanceledOnTouchOutside and show all use. setSheetItems and addSheetItemClickListener only
 * store values. show turns the stored items into rows each time it runs, with an optional cancel
 * row last. Each item row dismisses the dialog and then hands its SheetItemEntity to the listener.
 */
package com.calmenia.lubieducation.new_soft_schedule.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/** Bottom sheet of choices; a click on an item closes the sheet and reports the item. */
public class ActionSheetDialog {

    private final Context mContext;
    private Dialog mDialog;
    private LinearLayout mItemsLayout;
    private List<SheetItemEntity> mItems = new ArrayList<>();
    private boolean mShowCancel;
    private OnSheetItemClickListener mListener;

    public ActionSheetDialog(Context context) {
        mContext = context;
    }

    /**
     * Must be called before any other setter or show, or mDialog and mItemsLayout are still null.
     */
    public ActionSheetDialog builder() {
        mDialog = new Dialog(mContext);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ScrollView scrollView = new ScrollView(mContext);
        mItemsLayout = new LinearLayout(mContext);
        mItemsLayout.setOrientation(LinearLayout.VERTICAL);
        mItemsLayout.setBackgroundColor(Color.WHITE);
        scrollView.addView(mItemsLayout);
        mDialog.setContentView(scrollView);
        Window window = mDialog.getWindow();
        // getWindow can return null; in that case the sheet keeps the default placement.
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            // Bottom gravity with full width and wrapped height makes the dialog sit as a strip
            // along the bottom edge.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        return this;
    }

    public ActionSheetDialog setCancelable(boolean cancel) {
        mDialog.setCancelable(cancel);
        return this;
    }

    public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
        mDialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    /** @param showCancel adds a last row that only closes the sheet */
    public ActionSheetDialog setSheetItems(List<SheetItemEntity> items, boolean showCancel) {
        mItems = items;
        mShowCancel = showCancel;
        return this;
    }

    public ActionSheetDialog addSheetItemClickListener(OnSheetItemClickListener listener) {
        mListener = listener;
        return this;
    }

    public void show() {
        // Clears the rows from an earlier show so that calling it again does not duplicate them.
        mItemsLayout.removeAllViews();
        for (final SheetItemEntity item : mItems) {
            // Only Red gets red text; Blue and a null color both get the other fixed color
            // constant.
            TextView row = addRow(item.getItemName(), item.color == SheetItemColor.Red ? Color.RED : 0xFF037BFF);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog closes before the listener runs; with no listener set, a click
                    // only closes the dialog.
                    mDialog.dismiss();
                    if (mListener != null) {
                        mListener.onClick(item);
                    }
                }
            });
        }
        if (mShowCancel) {
            // The cancel row uses the platform's cancel text and only dismisses the dialog.
            addRow(mContext.getString(android.R.string.cancel), Color.DKGRAY).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialog.dismiss();
                }
            });
        }
        mDialog.show();
    }

    private TextView addRow(String text, int color) {
        TextView row = new TextView(mContext);
        // This is 14 dp in pixels: at density 2.0 it gives 28 px of padding on every side.
        int padding = (int) (14 * mContext.getResources().getDisplayMetrics().density);
        row.setPadding(padding, padding, padding, padding);
        row.setGravity(Gravity.CENTER);
        // The size is in sp, the default unit of a TextView.
        row.setTextSize(17);
        row.setTextColor(color);
        row.setText(text);
        mItemsLayout.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return row;
    }

    public enum SheetItemColor {
        Blue, Red
    }

    public interface OnSheetItemClickListener {
        void onClick(SheetItemEntity item);
    }

    /**
     * Holds an item's label, a caller-defined code the listener can read back with getCode, and
     * the color that show uses for the text.
     */
    public static class SheetItemEntity {
        private final String itemName;
        private final String code;
        private final SheetItemColor color;

        public SheetItemEntity(String itemName, String code, SheetItemColor color) {
            this.itemName = itemName;
            this.code = code;
            this.color = color;
        }

        public String getItemName() {
            return itemName;
        }

        public String getCode() {
            return code;
        }
    }
}
