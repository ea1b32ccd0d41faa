/*
 * Shows a grid whose tile 0 starts the camera's video capture and whose other tiles are device
 * videos read from MediaStore when the view is created. Tile n maps to videoList entry n - 1 in
 * both the adapter and the click handler, so the two must stay in step. A picked or newly recorded
 * video becomes a VideoEntity and is returned as the activity result, which also closes the host
 * activity.
 */
package com.calmenia.lubieducation.qecharts.fragment;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.qecharts.bean.VideoEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择视频: the first tile records a new video, the others are the videos on the device. The
 * choice goes back to the chat as "path" and "dur" (milliseconds).
 */
public class RecorderVideoGridFragment extends Fragment implements AdapterView.OnItemClickListener {
	/**
	 * Lets onActivityResult tell the capture result apart from other results.
	 */
	private static final int REQUEST_CODE_RECORD = 100;

	/**
	 * Filled by loadVideos; grid position p shows entry p - 1.
	 */
	private List<VideoEntity> videoList = new ArrayList<VideoEntity>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		GridView gridView = (GridView) inflater.inflate(R.layout.fragment_recorder_video_grid, container, false);
		// Loading before setAdapter means the adapter's first getCount already includes the
		// videos.
		loadVideos();
		gridView.setAdapter(new VideoAdapter());
		gridView.setOnItemClickListener(this);
		return gridView;
	}

	private void loadVideos() {
		Cursor cursor = getActivity().getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null, null,
				MediaStore.Video.Media.DEFAULT_SORT_ORDER);
		// query can return null; the grid then shows only the record tile.
		if (cursor == null) {
			return;
		}
		while (cursor.moveToNext()) {
			videoList.add(toEntity(cursor));
		}
		cursor.close();
	}

	private static VideoEntity toEntity(Cursor cursor) {
		VideoEntity entity = new VideoEntity();
		entity.ID = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID));
		entity.title = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.TITLE));
		entity.filePath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
		// Milliseconds, the same value that is returned as "dur" and divided by 1000 for the tile
		// label.
		entity.duration = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION));
		entity.size = (int) cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE));
		return entity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Tile 0 is the record tile, so position 3 picks videoList.get(2).
		if (position == 0) {
			// The capture app reports the new video's content URI, which is handled in
			// onActivityResult.
			startActivityForResult(new Intent(MediaStore.ACTION_VIDEO_CAPTURE), REQUEST_CODE_RECORD);
		} else {
			returnVideo(videoList.get(position - 1));
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful capture that carries a URI is used; a cancel or a missing URI leaves
		// the picker open.
		if (requestCode == REQUEST_CODE_RECORD && resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
			Uri uri = data.getData();
			// The result row is mapped with the same columns as the grid. getColumnIndexOrThrow
			// throws IllegalArgumentException if the row lacks one of them.
			Cursor cursor = getActivity().getContentResolver().query(uri, null, null, null, null);
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					returnVideo(toEntity(cursor));
				}
				cursor.close();
			}
		}
	}

	private void returnVideo(VideoEntity video) {
		// setResult comes before finish so the caller receives RESULT_OK with the extras.
		getActivity().setResult(Activity.RESULT_OK, new Intent().putExtra("path", video.filePath).putExtra("dur", video.duration));
		getActivity().finish();
	}

	private class VideoAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			// One more than the video count, for the record tile at position 0.
			return videoList.size() + 1;
		}

		@Override
		public Object getItem(int position) {
			// The record tile has no entity, so it yields null.
			return position == 0 ? null : videoList.get(position - 1);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// Views are recycled, so each branch below sets both the image and the text.
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_recorder_video, parent, false);
			}
			ImageView thumb = (ImageView) convertView.findViewById(R.id.iv_video_thumb);
			TextView text = (TextView) convertView.findViewById(R.id.tv_video_text);
			if (position == 0) {
				// Clearing the bitmap stops a recycled video tile from showing its old thumbnail
				// on the record tile.
				thumb.setImageBitmap(null);
				text.setText(R.string.qechart_record_video);
			} else {
				VideoEntity video = videoList.get(position - 1);
				// The thumbnail is decoded from the file on every bind.
				thumb.setImageBitmap(ThumbnailUtils.createVideoThumbnail(video.filePath, MediaStore.Video.Thumbnails.MICRO_KIND));
				// Milliseconds to seconds, e.g. 125000 ms gives 125, shown as 02:05.
				text.setText(DateUtils.formatElapsedTime(video.duration / 1000));
			}
			return convertView;
		}
	}
}
