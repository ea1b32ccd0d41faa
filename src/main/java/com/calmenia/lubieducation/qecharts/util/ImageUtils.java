package com.calmenia.lubieducation.qecharts.util;

import com.easemob.util.PathUtil;

/**
 * The SDK's image helpers plus where the chat keeps an image's thumbnail.
 */
public class ImageUtils extends com.easemob.util.ImageUtils {

	/**
	 * Thumbnail of an image: "th" + its file name in the chat image folder.
	 */
	public static String getThumbnailImagePath(String imagePath) {
		String fileName = imagePath.substring(imagePath.lastIndexOf("/") + 1);
		return PathUtil.getInstance().getImagePath() + "/th" + fileName;
	}
}
