/*
 * Callbacks for choosing a city at a list position and for starting location.
 */
package com.calmenia.lubieducation.classroom.core;

import com.calmenia.lubieducation.classroom.bean.City;

public interface InnerListener {
    void dismiss(int position,City city);
    void locate();
}
