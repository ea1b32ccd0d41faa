package com.calmenia.lubieducation.mediaplayer.entity;

//播放引擎的播放状态
public class PlayState {
	/**
	 * NOFILE is -1 so that it stays distinct from INVALID at 0.
	 */
	public static final int MPS_INVALID = 0; // 流错误
	public static final int MPS_NOFILE = -1; // 未装填播放文件
	public static final int MPS_PLAYING = 1; // 播放中
	public static final int MPS_PAUSE = 2; // 暂停中
	public static final int MPS_STOP = 3; // 停止
	public static final int MPS_PARESYNC = 4; // 准备中
	public static final int MPS_PARECOMPLETE = 5; // 准备完成
}
