/*
 * Runs an app update check, download and install as a started Android service. Each start command
 * checks the status manager and queues a version check on a single-thread executor. The HTTP
 * response becomes an Upgrade, which is compared with the local version code. Results are posted
 * as android Message objects on EventBus, and this same service receives them on the main thread,
 * where it fires callbacks, opens the dialog activity, starts the download or installs. For delta
 * updates, the downloaded patch is merged with the installed APK through JNI before installing.
 * mUpgrade, mNewApkName and mPatchLength are written on the worker thread and read on the main
 * thread.
 */
package com.ry.upgrade.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;

import com.ry.upgrade.UpgradeInterface;
import com.ry.upgrade.core.ApkInstaller;
import com.ry.upgrade.core.CheckStatuManager;
import com.ry.upgrade.core.UpgradeCore;
import com.ry.upgrade.core.http.ProgressListener;
import com.ry.upgrade.core.http.UpgradeHttpClient;
import com.ry.upgrade.entity.BaseResponse;
import com.ry.upgrade.entity.NullUpgrade;
import com.ry.upgrade.entity.Upgrade;
import com.ry.upgrade.entity.UpgradeHelper;
import com.ry.upgrade.event.UpgradeEventType;
import com.ry.upgrade.jni.UpgradeJni;
import com.ry.upgrade.ui.UpgradeDialogActivity;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class UpgradeService extends Service {

	// 标识更新服务要启动的子线程
	public static final String THREAD_NAME = "UpgradeService_Thread";

	private Context mContext;

	private UpgradeCore mCore;
	// 线程池
	private ExecutorService mExecutorService;

	private UpgradeHttpClient mUpgradeHttpClient;

	private Upgrade mUpgrade;

	/**
	 * File name under getApkPath for the download target. After a successful patch merge it
	 * becomes "newVersion.apk", so the install step picks up the merged file.
	 */
	private String mNewApkName;

	/**
	 * Patch size taken from the Upgrade and treated as kilobytes when computing progress; it stays
	 * 0 unless delta update and patch upgrade are both enabled.
	 */
	private int mPatchLength;

	private CheckStatuManager mStatuManager;
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		initData();
		initExecutor();
		// Must be registered before any task runs, because every Message this service posts is
		// also handled by this service.
		EventBus.getDefault().register(this); // 注册所有类注解过的订阅者方法
		mCore.printd("UpgradeService is onCreate.");
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Every start command triggers a check; repeated starts are filtered out by
		// allowCheckUpdate rather than here.
		doCheckUpdate();
		return super.onStartCommand(intent, flags, startId);
	}

	private void initExecutor() {
		// 单线程池
		mExecutorService = Executors
				.newSingleThreadExecutor(new ThreadFactory() {
					@Override
					public Thread newThread(Runnable r) {
						return new Thread(r, THREAD_NAME);
					}
				});
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		destroyExecutor();
		mCore.printd("UpgradeService is onDestroy.");
		mCore.clear();
		mStatuManager.setToReady();
		EventBus.getDefault().unregister(this); // 取消所有类注解过的订阅者方法
	}

	private void destroyExecutor() {
		// 尝试停止mExecutorService中所有正在执行的任务同时中断执行中的网络下载
		mUpgradeHttpClient.setInterrupRead();
		mExecutorService.shutdownNow();

	}

	private void initData() {
		// 初始化数据成员
		mContext = this;
		// The core and HTTP client are shared singletons; the service links the client to the core
		// and records the package name.
		mCore = UpgradeCore.the();
		mUpgradeHttpClient = UpgradeHttpClient.getInstance();
		mUpgradeHttpClient.setUpgradeCore(mCore);
		mNewApkName = "";
		mPatchLength = 0;
		mCore.setmPackageName(this.getPackageName());
		mStatuManager = new CheckStatuManager(mCore);
	}

	private void doCheckUpdate() {
		// 验证是否可继续检测升级
		// 验证是否已传递本版本号
		if (!mStatuManager.allowCheckUpdate()) {
			return;
		}

		// Without a local version there is nothing to compare against, so failure is reported
		// directly and no worker task is queued.
		if (mCore.isLocationVersionInvalid()) {
			// 没有传递本版本号，返回服务。
			mCore.callBackGetLocationVersionFilarue();
			this.stopSelf();
			return;
		}
		// 开始检测升级
		mExecutorService.execute(new CheckUpdateRunnable());
	}

	/**
	 * 检查新版本的线程
	 * 
	 */
	private class CheckUpdateRunnable implements Runnable {
		@Override
		public void run() {
			// 开始检测版本
			mStatuManager.setToCheckUpdate();
			BaseResponse response = mUpgradeHttpClient.doHttpCheckUpdate(mCore
					.getmUrlExamineUpdate());
			if (response.isSuccess()) {
				// NullUpgrade is passed as the fallback entity for getDataEntity.
				mUpgrade = response.getDataEntity(Upgrade.class,
						new NullUpgrade());
				doProcessUpgrade();
			} else {
				onGetUpgradeError();
			}

		}

	}

	@SuppressLint("WrongConstant")
	private void enterUpgradeActivity(Upgrade upgrade) {
		// 通知Activity有新版本。 使用intent启动Activity
		Intent intent = new Intent(mCore.getmContext(),
				UpgradeDialogActivity.class);
		intent.putExtra("upgrade", upgrade);
		// Starting an activity from a Service context requires FLAG_ACTIVITY_NEW_TASK.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		this.startActivity(intent);
	}

	private void doProcessUpgrade() {

		if (!haveNewVersion()) {
			// 没有新版本停止服务
			onNoNewVersion();
			return;
		}
		mNewApkName = UpgradeHelper.getAppNameFromUpgrade(mUpgrade, mCore);
		if (mCore.ismIsDeltaUpdate() && mUpgrade.isAllowPatchUpgrade()) {
			// Integer.parseInt throws NumberFormatException if the patch size string is not a
			// plain integer.
			mPatchLength = Integer.parseInt(mUpgrade.getPatchSize());
		}

		// 此处发送EventBus消息，通知回调
		sendMsgNotifyHaveNewVersion();

		// 发送EventBus消息，启动Activity
		sendMsgShowUpgradeActivity();
	}

	/**
	 * 发送停止服务的消息。
	 */
	private void sendMsgStopSelf() {
		Message msg = new Message();
		msg.what = UpgradeEventType.APP_DO_STOP_SERVICE.ordinal();
		EventBus.getDefault().post(msg);
	}

	/**
	 * 在新的Task启动Activity
	 */
	private void sendMsgShowUpgradeActivity() {
		Message message = Message.obtain();
		message.what = UpgradeEventType.APP_SHOW_UPGRADE_ACTIVITY.ordinal();
		EventBus.getDefault().post(message);
	}

	public void safeClose(FileOutputStream fileOutputStream) {
		try {
			if (fileOutputStream != null) {
				fileOutputStream.close();
			}
		} catch (Exception ex) {
			mCore.printd(ex.getMessage());
		}
	}

	/**
	 * 通知回调，有新版本。
	 */
	private void sendMsgNotifyHaveNewVersion() {
		Message msg = Message.obtain();
		msg.what = UpgradeEventType.APP_NOTIFY_HAVE_NEW_VERSION.ordinal();
		EventBus.getDefault().post(msg);
	}

	/**
	 * 检测更新失败时的操作。
	 */
	private void onGetUpgradeError() {
		// 检测更新失败的操作
		mStatuManager.setToReady();
		// call back
		sendMsgToCallbackFailure();
		// 停止服务。
		sendMsgStopSelf();
	}

	/**
	 * 检测到没有新版本时的操作。
	 */
	private void onNoNewVersion() {
		mStatuManager.setToReady();
		// call back
		sendMsgToNoUpgradeAvailable();
		// 停止服务。
		sendMsgStopSelf();
	}

	/**
	 * check new version
	 * 
	 * @return true 有新版本
	 */
	private boolean haveNewVersion() {
		if (mUpgrade.isEmpty()) {
			return false;
		}
		String newVerName = mUpgrade.getLatestVersion();
		// A new version exists only when the local version code is lower than the number
		// getVersionNum derives from the latest version name.
		return !mUpgrade.isEmpty()
				&& mCore.getmVersionCode() < UpgradeInterface.getVersionNum(newVerName);
	}

	/**
	 * 开启下载APK的线程
	 */
	private void doDownLoadApkFile() {
		mExecutorService.execute(new DownLoadAPkRunnable());
	}

	/**
	 * Down load APK class
	 */
	private class DownLoadAPkRunnable implements Runnable {

		/**
		 * Write errors inside the listener cannot abort the download, so they are recorded here
		 * and checked in onComplete; volatile because the listener may run on another thread.
		 */
		private volatile boolean mWriteFailed;

		@Override
		public void run() {
			FileOutputStream opened = null;
			try {
				mWriteFailed = false;
				mStatuManager.setToDownLoading();
				String saveFile = mCore.getApkPath() + mNewApkName;
				File file = new File(saveFile);
				// Any leftover file is deleted so the new stream starts empty.
				if (file.exists()) {
					mCore.printd("文件已存在删除后重下");
					file.delete();
				}
				final FileOutputStream fos = new FileOutputStream(file);
				opened = fos;
				URL url = UpgradeHelper.getUrlFromUpgrade(mCore, mUpgrade);

				UpgradeHttpClient.getInstance().doHttpDownLoad(
						url.toString(), new ProgressListener() {
							@Override
							public void update(byte[] content,
									long currentBytesCount,
									long totalBytesCount, int progress) {
								// STEP.2 刷新数据。
								mCore.printd(String.valueOf(currentBytesCount)
										+ " " + totalBytesCount);
								// 写入文件
								writeContentToFile(fos, content, progress);
								// STEP.3 计算下载进度
								int updateProgress = makeUpdateProgress(
										currentBytesCount, totalBytesCount);

								// STEP.4更新通知到进度条
								sendMsgUpdateProgress(updateProgress);
							}

							@Override
							public void onError(Exception e) {
								// 下载出现问题停止服务
								mStatuManager.setToReady();
								sendMsgToStopActivity();
								sendMsgStopSelf();
							}

							@Override
							public void onComplete() {
								// 下载完成，调用安装
								safeClose(fos);
								// A failed write is treated the same as a download error: status
								// reset, activity stopped, service stopped.
								if (mWriteFailed) {
									mStatuManager.setToReady();
									sendMsgToStopActivity();
									sendMsgStopSelf();
								} else {
									sendMsgDownloadOver();
								}
							}
						});
			} catch (Exception e) {
				// 下载出现问题停止服务
				mStatuManager.setToReady();
				sendMsgToStopActivity();
				sendMsgStopSelf();
			} finally {
				// Covers the cases where the download throws or returns without calling
				// onComplete.
				safeClose(opened);
			}
		}

		private void writeContentToFile(final FileOutputStream fos,
				final byte[] content, int progress) {
			try {
				// 写入文件
				fos.write(content, 0, progress);
			} catch (Exception e) {
				mWriteFailed = true;
				mCore.printe(e, e.getMessage());
			}
		}

		private int makeUpdateProgress(long currentBytesCount,
				long totalBytesCount) {
			float call_progress;
			// In delta mode the patch size in KB is the denominator instead of the reported total.
			// Example: mPatchLength 200 gives 204800; 102400 bytes gives 0.5, so 50. Full
			// download: 3000000 of 6000000 also gives 50.
			if (mCore.ismIsDeltaUpdate() && mUpgrade.isAllowPatchUpgrade()) {
				call_progress = (float) currentBytesCount
						/ (float) (mPatchLength * 1024);
			} else {
				call_progress = (float) currentBytesCount
						/ (float) totalBytesCount;
			}
			// The cast truncates toward zero, so 99.9 percent reports as 99.
			return (int) (call_progress * 100);
		}

	}

	/**
	 * 发送用户迭代更新消息
	 * 
	 * @param updateProgress
	 *            百分比数字（0 ~ 100）
	 */
	private void sendMsgUpdateProgress(int updateProgress) {
		Message msg = new Message();
		Bundle bundle = new Bundle();
		bundle.putInt("updateProgress", updateProgress);
		msg.setData(bundle);
		msg.what = UpgradeEventType.APP_DO_DOWNLOAD_PROGRESS.ordinal();
		// In delta mode, values above 98 are never posted.
		if (mCore.ismIsDeltaUpdate()) {
			if (updateProgress <= 98) {
				EventBus.getDefault().post(msg);

			}
		} else {
			EventBus.getDefault().post(msg);
		}
	}

	/**
	 * 下载完成：差分更新时进行apk差分融合，否则通知安装
	 */
	private void sendMsgDownloadOver() {
		if (mCore.ismIsDeltaUpdate() && mUpgrade.isAllowPatchUpgrade()) {
			// The patch task is queued behind the current download task on the same single thread,
			// so it starts only after the download runnable returns.
			mExecutorService.execute(new ApplyPatchApkRunnable());
		} else {
			Message msg = new Message();
			msg.what = UpgradeEventType.APP_DO_DOWNLOAD_OVER.ordinal();
			EventBus.getDefault().post(msg);
		}
	}

	/**
	 * 提交回调
	 */
	private void sendMsgToCallbackFailure() {
		Message msg = new Message();
		msg.what = UpgradeEventType.APP_DO_FAILURE_GET_VERSION.ordinal();
		EventBus.getDefault().post(msg);
	}

	// 发送下载失败通知停止Activity生命
	private void sendMsgToStopActivity() {
		Message msg = new Message();
		msg.what = UpgradeEventType.APP_DO_STOP_ACTIVITY.ordinal();
		EventBus.getDefault().post(msg);
	}

	/**
	 * 消息回调
	 */
	private void sendMsgToNoUpgradeAvailable() {
		Message msg = new Message();
		msg.what = UpgradeEventType.APP_NO_NEW_VERSION_AVAILABLE.ordinal();
		EventBus.getDefault().post(msg);
	}

	/**
	 * 处理EventBus回调
	 * 
	 * @param message
	 */
	@Subscribe(threadMode = ThreadMode.MainThread)
	public void onEventMainThread(Message message) {
		final int msgWhat = message.what;
		// message.what is used as an index into the enum values, so any posted Message whose what
		// is not a valid ordinal throws ArrayIndexOutOfBoundsException.
		switch (UpgradeEventType.values()[msgWhat]) {
		case APP_SHOW_UPGRADE_ACTIVITY:
			enterUpgradeActivity(mUpgrade);
			break;
		case APP_DO_STOP_SERVICE:
			mStatuManager.setToReady();
			this.stopSelf();
			break;
		case APP_DO_DOWNLOAD_OVER:
			mStatuManager.setToInstalling();
			// The install request is issued, then the status returns to ready and the service
			// stops immediately, without waiting for the installer.
			new ApkInstaller()
					.doInstallApk(
							mCore.getApkPath() + mNewApkName, UpgradeService.this);
			mStatuManager.setToReady();
			this.stopSelf();
			break;
		case APP_DO_DOWNLOAD_START:
			doDownLoadApkFile();
			break;
		case APP_DO_FAILURE_GET_VERSION:
			mCore.callBackGetLocationVersionFilarue();
			break;
		case APP_NO_NEW_VERSION_AVAILABLE:
			mCore.callBackNoNewVersion();
			break;
		case APP_NOTIFY_HAVE_NEW_VERSION:
			mCore.callBackHasNewVersion();
			break;
		default:
			break;
		}
	}

	private class ApplyPatchApkRunnable implements Runnable {
		@Override
		public void run() {
			mStatuManager.setToInstalling();
			// The installed APK's path is the base file that the patch is applied to.
			String oldApkPath = mContext.getApplicationInfo().sourceDir;
			mCore.printd(oldApkPath);
			// Arguments are the old APK, the output path "newVersion.apk" in the APK directory,
			// and the downloaded patch file. A return code of 0 is treated as success.
			int status = UpgradeJni.applyPatchToOldApk(oldApkPath,
					mCore.getApkPath() + "newVersion.apk", mCore.getApkPath()
							+ mNewApkName);
			mCore.printd("apply patch return code:" + String.valueOf(status));
			if (status == 0) {
				// Renamed so that the APP_DO_DOWNLOAD_OVER handler installs the merged APK rather
				// than the patch.
				mNewApkName = "newVersion.apk";
				Message msg = new Message();
				msg.what = UpgradeEventType.APP_DO_DOWNLOAD_OVER.ordinal();
				EventBus.getDefault().post(msg);
			} else {
				mStatuManager.setToReady();
				mCore.printd("Synthesis of the new version of the APK failure.");
				Message msg = new Message();
				msg.what = UpgradeEventType.APP_DO_STOP_ACTIVITY.ordinal();
				EventBus.getDefault().post(msg);
				// On failure, the service is stopped directly from the worker thread rather than
				// through an APP_DO_STOP_SERVICE message.
				UpgradeService.this.stopSelf();
			}
		}
	}

}
