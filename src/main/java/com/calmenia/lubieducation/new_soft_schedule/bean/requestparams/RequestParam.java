package com.calmenia.lubieducation.new_soft_schedule.bean.requestparams;

/**
 * 请求参数接口
 */
public interface RequestParam {
}
