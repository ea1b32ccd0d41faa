/*
 * Swaps a content view for an empty-data placeholder and back. The controller is built through its
 * Builder from a context and the content view. The placeholder is inflated on the first showEmpty
 * and then reused, only switched between VISIBLE and GONE.
 */
package com.calmenia.lubieducation.mall.core;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calmenia.lubieducation.R;

/**
 * 空数据视图: showEmpty 用空白提示替换内容视图, dismissEmptyView 恢复内容视图
 */
public class EmptyViewController {
	private Context mContext;
	private View mContentView;
	private View mEmptyView;

	private EmptyViewController(Builder builder) {
		this.mContext = builder.context;
		this.mContentView = builder.contentView;
	}

	public void showEmpty() {
		ViewGroup parent = (ViewGroup) mContentView.getParent();
		// If the content view has no parent yet, no placeholder is created and the content is only
		// hidden; a later call tries again.
		if (mEmptyView == null && parent != null) {
			// 空视图放在内容视图的位置, 使用相同的布局参数
			mEmptyView = LayoutInflater.from(mContext).inflate(R.layout.ac_empty, parent, false);
			// Inserting at the content's own index pushes the content one slot later, so the
			// placeholder takes its place with the same layout parameters.
			parent.addView(mEmptyView, parent.indexOfChild(mContentView), mContentView.getLayoutParams());
		}
		if (mEmptyView != null) {
			mEmptyView.setVisibility(View.VISIBLE);
		}
		mContentView.setVisibility(View.GONE);
	}

	public void dismissEmptyView() {
		if (mEmptyView != null) {
			mEmptyView.setVisibility(View.GONE);
		}
		mContentView.setVisibility(View.VISIBLE);
	}

	public static class Builder {
		private Context context;
		private View contentView;

		public Builder(Context context, View contentView) {
			this.context = context;
			this.contentView = contentView;
		}

		public EmptyViewController build() {
			return new EmptyViewController(this);
		}
	}
}
