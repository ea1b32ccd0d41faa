/*
 * Draws a two-bitmap switch: a background image with a slider image drawn over it at horizontal
 * offset left, where 0 means off and max means on. Dragging moves the slider by the delta of each
 * move event, and on release it snaps to the nearer end; state is then derived from left and the
 * listener is told. open, close and toggle set left directly and follow the same redraw-and-notify
 * path. An optional state="open" XML attribute sets the starting position.
 */
package com.calmenia.lubieducation.personal.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.calmenia.lubieducation.R;

public class MyToggleButton extends View {
	private static final String TAG = "MyToggleButton";
	private Bitmap bg;// 背景图片
	private Bitmap slide;// 滑块
	private Paint paint;
	private int left = 0;// 滑块初始左侧坐标
	/** 控件宽度，以背景图片宽度为准 */
	private int width;
	/** 控件高度，以背景图片高度为准 */
	private int height;
	/** 移动的最大距离（背景图片宽度 - 滑块图片的宽度） */
	private int max;
	/** 控件状态：开关当前的状态 */
	private boolean state;

	/**
	 * 定义监听器接口，咱们的目的是实现开关状态改变时 的业务逻辑要做相应的调整
	 * */
	public interface OnToggleButtonStateChangeListener {
		/**
		 * @param state
		 *            当前开关的状态
		 * */
		void onStateChange(boolean state);
	}

	/**
	 * 成员变量，用于保存监听器对象
	 * */
	private OnToggleButtonStateChangeListener listener;

	/**
	 * 设置OnToggleButtonStateChangeListener监听器，供外界调用
	 * 
	 * */
	public void setOnToggleButtonStateChangeListener(
			OnToggleButtonStateChangeListener listener) {
		this.listener = listener;
	}

	// ..............................构造方法...............................................................
	public MyToggleButton(Context context) {
		super(context);
		init(null);
	}

	/**
	 * Every constructor loads, through init, the bitmaps, the paint and the sizes that onMeasure and
	 * onDraw use.
	 */
	public MyToggleButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(attrs);
	}

	/**
	 * The view's size comes entirely from the background bitmap, and max is the slider's travel,
	 * e.g. a 100-pixel background with a 40-pixel slider gives 60.
	 */
	private void init(AttributeSet attrs) {
		// 实例化成员变量
		bg = BitmapFactory.decodeResource(getResources(),
				R.drawable.toggle_off);
		slide = BitmapFactory
				.decodeResource(getResources(), R.drawable.toggle_on);
		paint = new Paint();
		width = bg.getWidth();
		height = bg.getHeight();
		max = bg.getWidth() - slide.getWidth();

		// The attribute is read by name from the app's own resource namespace; any value other
		// than "open", or no AttributeSet at all, starts the switch off.
		String re = attrs == null ? null : attrs.getAttributeValue(
				"http://schemas.android.com/apk/res/" + getContext().getPackageName(),
				"state"); // 判断state属性
		if ("open".equals(re)) {
			left = max;
			state = true;
		} else {
			left = 0;
			state = false;
		}
	}

	public MyToggleButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(attrs);
	}

	/**
	 * 重写此方法的目的，就是为了让view指定尺寸和背景图片一致
	 * */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// 根据图片指定控件的宽度和高度
		setMeasuredDimension(width, height);
	}

	/**
	 * 记录上次触摸位置X坐标的变量
	 */
	private int startX;

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			startX = (int) event.getX();
			break;

		case MotionEvent.ACTION_MOVE:
			int endX = (int) event.getX();
			// Each move event applies only the delta since the previous event, then startX is
			// reset to the current x so the same distance is not added twice.
			int discanceX = endX - startX;
			left += discanceX;
			// A redraw is requested only while left lies within 0..max.
			if ((left >= 0) && (left <= max)) {
				invalidate();
			}
			startX = endX;
			break;

		case MotionEvent.ACTION_UP:
			// 绘制静态图片
			if (left > (max / 2)) {
				// 左侧坐标大于max/2 打开
				left = max;
			} else {
				left = 0;
			}

			invalidate();
			// 修改状态
			updateToggleButtonState();

			break;
		}
		// Returning true consumes the event, which is what lets the MOVE and UP events of the same
		// gesture reach this method.
		return true;
	}

	/**
	 * 更新控件状态，并通知监听器
	 * */
	private void updateToggleButtonState() {
		// 根据left值确定开关状态
		if (left == 0) {
			state = false;
		} else {
			state = true;
		}
		if (listener != null) {
			// 通知监听器
			listener.onStateChange(state);
		}
	}

	/**
	 * 当逻辑上调用了invalidate的时候，底层就会自动执行onDraw方法
	 * */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawBitmap(bg, 0, 0, paint);
		canvas.drawBitmap(slide, left, 0, paint);
	}

	/**
	 * 打开开关
	 */
	public void open() {
		if (left != max) {
			left = max;
		}
		invalidate();

		updateToggleButtonState();
	}

	/**
	 * 关闭开关
	 */
	public void close() {
		if (left != 0) {
			left = 0;
		}
		invalidate();

		updateToggleButtonState();
	}

	/**
	 * 切换开关的状态
	 * */
	public void toggle() {
		// Toggling goes by left, not by state, so any nonzero position counts as on and switches
		// to 0.
		if (left == 0) {
			left = max;
		} else {
			left = 0;
		}
		invalidate();

		updateToggleButtonState();
	}

	/**
	 * 对外提供开关的状态
	 * */
	public boolean isState() {
		return state;
	}
}
