package com.ry.upgrade.core.http;

public interface ProgressListener {
	/**
	 * 更新进度
	 * @param arrayOfByte 当前进度数据
	 * @param readed 已读
	 * @param total 总和
	 * @param count 长度
	 */
	public void update(byte[] arrayOfByte, long readed, long total, int count) ;
	
	/**完成*/
	public void onComplete() ;
	
	/**失败*/
	public void onError(Exception e) ;

}
