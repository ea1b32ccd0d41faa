/*
 * Lets an object report whether it holds no real data.
 */
package com.calmenia.lubieducation.new_soft_schedule.bean.nullentity;

public interface Nullable {
    boolean isEmpty();
}
