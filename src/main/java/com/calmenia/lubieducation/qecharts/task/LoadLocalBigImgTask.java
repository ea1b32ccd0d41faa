/*
 * Decodes a local image file on a background thread, scaled to the given width and height, and
 * shows it in a PhotoView, switching a progress bar around the load. A decoded bitmap is cached by
 * path. A bundled drawable is shown when decoding returns null.
 */
package com.calmenia.lubieducation.qecharts.task;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ProgressBar;

import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.qecharts.util.ImageCache;
import com.calmenia.lubieducation.qecharts.weight.photoview.PhotoView;
import com.easemob.util.ImageUtils;

public class LoadLocalBigImgTask extends AsyncTask<Void, Void, Bitmap>
{
	private String		path;
	private PhotoView	photoView;
	private ProgressBar	pb;
	private int			width;
	private int			height;
	private Context		context;

	public LoadLocalBigImgTask(Context context, String path, PhotoView photoView, ProgressBar pb, int width, int height)
	{
		this.context = context;
		this.path = path;
		this.photoView = photoView;
		this.pb = pb;
		this.width = width;
		this.height = height;
	}

	protected void onPreExecute()
	{
		super.onPreExecute();
		// The progress bar shows during loading only when readPictureDegree returns a nonzero
		// value; otherwise the view stays visible throughout.
		if (ImageUtils.readPictureDegree(path) != 0)
		{
			pb.setVisibility(View.VISIBLE);
			photoView.setVisibility(View.INVISIBLE);
		} else
		{
			pb.setVisibility(View.INVISIBLE);
			photoView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected Bitmap doInBackground(Void... arg0)
	{
		return ImageUtils.decodeScaleImage(path, width, height);
	}

	@Override
	protected void onPostExecute(Bitmap result)
	{
		super.onPostExecute(result);
		pb.setVisibility(View.INVISIBLE);
		photoView.setVisibility(View.VISIBLE);
		// Only a real decode is cached, so the fallback drawable never stands in for this path
		// later.
		if (result != null) ImageCache.getInstance().put(path, result);
		if (result == null) result = BitmapFactory.decodeResource(context.getResources(), R.drawable.signin_local_gallry);// 异常情况下默认加载图片
		photoView.setImageBitmap(result);
	}
}
