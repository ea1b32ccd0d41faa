/*
 * Shows one page of emoticons: each item string is a drawable name that getView turns into a
 * resource id at bind time.
 */
package com.calmenia.lubieducation.qecharts.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.calmenia.lubieducation.R;

import java.util.List;

/**
 * One page of the emoticon panel: each item is a drawable name (ee_N or delete_expression).
 */
public class ExpressionAdapter extends ArrayAdapter<String> {

	public ExpressionAdapter(Context context, int textViewResourceId, List<String> objects) {
		super(context, textViewResourceId, objects);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(getContext(), R.layout.row_expression, null);
		}
		ImageView imageView = (ImageView) convertView.findViewById(R.id.iv_expression);
		// getIdentifier searches this package's drawables by name and returns 0 when no drawable
		// has that name.
		int resId = getContext().getResources().getIdentifier(getItem(position), "drawable", getContext().getPackageName());
		imageView.setImageResource(resId);
		return convertView;
	}
}
