/*
 * Commands a play engine offers: play, pause, stop, seek.
 */
package com.calmenia.lubieducation.mediaplayer.listener;

// 定义的播放引擎基础方法。
//主要有播放、暂停、停止、回跳。
public interface IBasePlayEngine {

	public void play();

	public void pause();

	public void stop();

	public void skipTo(int msec);
}
