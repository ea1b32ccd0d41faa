/*
 * Handles a broadcast whose alarmInfo extra is a semicolon-separated record and builds reminder
 * text for an exam (type 1) or an activity (type 2). It plays a bundled sound through a
 * process-wide SoundPool, then shows the text in a window when the app's task is on top, or as a
 * notification otherwise. The raw record is also passed to the notification.
 */
package com.calmenia.lubieducation.common.receiver;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.text.TextUtils;

import com.calmenia.lubieducation.R;
import com.calmenia.lubieducation.base.ui.CommonOperator;
import com.calmenia.lubieducation.utils.WidgetTools;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AlarmReceiver extends BroadcastReceiver
{
    private SoundPool pool;
    private Map<String, Integer> poolMap;
    /**
     * Static, so later broadcasts in the same process reuse the loaded sample instead of loading
     * it again; pool and poolMap only mirror these.
     */
    private static SoundPool sharedPool;
    private static Map<String, Integer> sharedPoolMap;
    
    @Override
    public void onReceive(Context context, Intent intent)
    {
        // 获取 Bundle
    	String showContent = null;
        Bundle bundle = intent.getExtras();
        if (bundle != null && bundle.containsKey("alarmInfo"))
        {
        	 String content = bundle.getString("alarmInfo");
             if (!TextUtils.isEmpty(content))
             {
            	 // Record layout read here: data[0] is the type, data[1] the name shown in
            	 // brackets, and data[5] a 1-based index into CommonOperator.remindTimes. For
            	 // example, "1;Math;a;b;c;3" picks remindTimes[2] and drops its first two
            	 // characters through substring(2). Any type other than 1 or 2 leaves showContent
            	 // null, yet the sound and the display still run.
            	 String[] data = content.split(";");
            	 int type = Integer.parseInt(data[0]);
            	 if(type == 1){
            		 showContent = "距离 [" + data[1] + "] 考试 还有" + "\n" +
			                           CommonOperator.remindTimes[Integer.parseInt(data[5])-1].substring(2);
            	 }else if(type == 2){
            		 showContent = "距离 [" + data[1] + "] 活动 还有" + "\n" +
		                                   CommonOperator.remindTimes[Integer.parseInt(data[5])-1].substring(2);
            	 }
            	 // Checked before the sound is handled; the result picks between the window and
            	 // the notification below.
            	 boolean forground = isRunningForeground(context);
            	 // A single-stream SoundPool is created once per process, plays the sound when
            	 // loading completes, is reused by later broadcasts, and is stored in the fields.
            	 if (sharedPool == null) {
            		 // maxStreams is 1, so a new play stops a sound that is still playing;
            		 // srcQuality 0 is the default value.
            		 sharedPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
            		 sharedPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            			 @Override
            			 public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
            				 // Status 0 means the sample loaded. The first broadcast plays from
            				 // here because load is asynchronous.
            				 if (status == 0) {
            					 soundPool.play(sampleId, 1, 1, 0, 0, 1);
            				 }
            			 }
            		 });
            		 sharedPoolMap = new HashMap<>();
            		 sharedPoolMap.put("newqqmsg", sharedPool.load(context, R.raw.remindexam, 1));
            	 } else {
            		 // Later broadcasts play the cached sample id at once, with full volume on
            		 // both channels, no loop and normal rate.
            		 sharedPool.play(sharedPoolMap.get("newqqmsg"), 1, 1, 0, 0, 1);
            	 }
            	 pool = sharedPool;
            	 poolMap = sharedPoolMap;
            	 if(forground){
 			         foreground(context, showContent);
            	 }else{
            		 WidgetTools.WT_Notification.showNotification(context, showContent, content);
            	 }
             }
        }
    }
    
    /**
     * True only when the top task's top activity class name begins with the app's package name. An
     * activity whose class sits under another package prefix therefore counts as background.
     */
    public boolean isRunningForeground(Context context)
    {
        String currentPackageName = getPackageName(context);
        String topActivityClassName = getTopActivityName(context);
        if (currentPackageName != null && topActivityClassName != null
                && topActivityClassName.startsWith(currentPackageName))
        {
            return true;
        }
        return false;
    }
    
    public String getTopActivityName(Context context)
    {
        String topActivityClassName = null;
        ActivityManager activityManager =
                (ActivityManager)(context.getSystemService(android.content.Context.ACTIVITY_SERVICE));
        // Asks for just the top task; getRunningTasks is deprecated, and on newer Android versions
        // it may return only the caller's own tasks.
        List<RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(1);
        if (runningTaskInfos != null)
        {
            ComponentName topActivity = runningTaskInfos.get(0).topActivity;
            topActivityClassName = topActivity.getClassName();
        }
        return topActivityClassName;
    }
    
    public String getPackageName(Context context)
    {
        return context.getPackageName();
    }
    
    private void foreground(Context context, String content){
    	  WidgetTools.WT_Window.showWindow(context, content);
    }
  
}
