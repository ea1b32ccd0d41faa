/*
 * Combines the progress and stop callbacks with two result methods, one taking a parsed
 * BaseResponse and one taking a ThirdBaseResponse.
 */
package com.calmenia.lubieducation.common.net.callback;

import com.calmenia.lubieducation.base.response.BaseResponse;
import com.calmenia.lubieducation.base.response.ThirdBaseResponse;

public interface CallBackInter extends ProgressInter, StopInter {

    /**
     * 返回数据切换
     * @param baseData
     */
    void callBackSwitch(BaseResponse<?> baseData);

    /**
     * 第三方数据返回
     * @param thirdBaseData
     */
    void callBackOtherSwitch(ThirdBaseResponse thirdBaseData);
}
