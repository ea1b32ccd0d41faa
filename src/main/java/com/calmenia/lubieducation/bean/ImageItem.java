/*
 * Describes one image by id and paths; Serializable, with isSelected initially false.
 */
package com.calmenia.lubieducation.bean;

import java.io.Serializable;

public class ImageItem implements Serializable{

	public String imageId;  
    public String thumbnailPath;  
    public String imagePath;  
    public boolean isSelected = false;  
}
