/*
 * Groups images under one bucket name; count starts at zero, independent of imageList.
 */
package com.calmenia.lubieducation.bean;

import java.util.List;

public class ImageBucket {  
    public int count = 0;  
    public String bucketName; 
    public List<ImageItem> imageList; 
}
