/*
 * Discovers DLNA media renderers on the Wi-Fi network through a CyberGarage ControlPoint and sends
 * AVTransport and RenderingControl actions to the one the caller selects. A background
 * SearchDeviceThread drives discovery. A connectivity receiver restarts discovery or tears it down
 * as Wi-Fi comes and goes. The device listener keeps mDevices free of duplicate UDNs and reports
 * changes through MyDlnaListener. After selectDevice and subscribeEvent, renderer events flow into
 * eventListener, which turns volume and transport-state changes into listener callbacks and delays
 * some of them through mHandler. init must run first, and clean releases the receiver and the
 * control point.
 */
package com.calmenia.lubieducation.tv;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.calmenia.lubieducation.tv.exception.LostControlException;
import com.calmenia.lubieducation.utils.CLLog;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.cybergarage.upnp.Action;
import org.cybergarage.upnp.AllowedValueRange;
import org.cybergarage.upnp.ControlPoint;
import org.cybergarage.upnp.Device;
import org.cybergarage.upnp.Service;
import org.cybergarage.upnp.ServiceStateTable;
import org.cybergarage.upnp.StateVariable;
import org.cybergarage.upnp.device.DeviceChangeListener;
import org.cybergarage.upnp.event.EventListener;
import org.cybergarage.xml.Attribute;
import org.cybergarage.xml.Node;
import org.cybergarage.xml.ParserException;
import org.cybergarage.xml.parser.XmlPullParser;

/**
 * Holds at most one selected renderer in mSelectedDevice. The control methods return false, 0,
 * null or a default value when no device is selected or when the device lacks the needed service
 * or action.
 */
public class DlnaHelper
{
    private static final String TAG = "DlnaHelper";
    /**
     * Used to register the connectivity receiver and to reach ConnectivityManager.
     */
    private Context context;
    /** 供接口回调的包装类。 */
    private MyDlnaListener mMyDlnaListener;
    /**
     * Fast discovery interval in milliseconds, used while mSearchDeviceTimes is below
     * SEARCH_DEVICE_FAST_TIMES.
     */
    private static int SEARCH_DEVICE_INTERVAL_FAST = 15000;// ms
    /**
     * Passed to Object.wait as milliseconds, Integer.MAX_VALUE is about 24.8 days, so in slow mode
     * the search thread in effect sleeps until fastSearch calls notifyAll.
     */
    private static int SEARCH_DEVICE_INTERVAL_NORMAL = Integer.MAX_VALUE;
    /**
     * Compared after the increment in run. Searches 1 to 4 are each followed by a 15 s wait and
     * the fifth by the slow wait, so a fastSearch yields four fast intervals.
     */
    private static int SEARCH_DEVICE_FAST_TIMES = 5;
    private ControlPoint mControlPoint;
    /**
     * Discovered renderers. deviceAdded, removeDevice and clearDevice change it while locking on
     * the list itself, and it is handed unchanged to listeners and getAllDevices.
     */
    private List<Device> mDevices = new ArrayList<>();
    /** 被选中的播放设备。 */
    private Device mSelectedDevice;
    /**
     * Number of searches since the last fastSearch. getWaitTime reads it to choose the interval,
     * and slowSearch sets it above the fast limit.
     */
    private int mSearchDeviceTimes = 0;
    private SearchDeviceThread mSearchDeviceThread;
    /**
     * While false, the next refreshDevices restarts the control point instead of only searching.
     * resetSearch clears it so a new Wi-Fi connection gets a fresh start.
     */
    private boolean mStartComplete;
    /** 被DLNA播放的歌曲的id */
    private long currentPlayingMusicId = 0;
    /** 缓存的上次的播放状态。 */
    private String lastTransportState = "";
    /** 订阅事件返回的sid。 */
    private Set<String> subscribeEventSids = new HashSet<String>();
    /** 事件监听器，用于监听service的变化事件 */
    private EventListener eventListener = new EventListener()
    {
        // Runs on the control point's event thread. The value is parsed as XML and tried first as
        // a volume change, then as a transport-state change. A missing node anywhere along a
        // lookup throws NullPointerException, which is how each branch decides the event is not of
        // its kind. The first argument is matched against the SIDs stored by subscribeEvent.
        @Override
        public void eventNotifyReceived(String uuid, long seq, String var,
                String value)
        {
            /**
             * 1、非订阅的sid直接过滤掉。 2、未选中要控制的设备直接过滤掉
             */
            if (!subscribeEventSids.contains(uuid)
                    || mSelectedDevice == null || value == null
                    || !isDlnaPlaying())
            {
                return;
            }
            value = value.trim();
            Node node = null;
            XmlPullParser xmlParser = new XmlPullParser();
            try
            {
                node = xmlParser.parse(value);
            }
            catch (ParserException e)
            {
                // An event value that is not XML is ignored rather than treated as lost control.
                return;
            }
            /**
             * 判断是否音量改变
             */
            try
            {
                // The Volume element is read from the first child, with its value in a val
                // attribute; for example val="35" gives curVolume 35. A missing element or
                // attribute, or a value that is not an integer, falls through to the
                // transport-state check.
                Attribute attribute = node.getNode(0).getNode("Volume")
                        .getAttribute("val");
                int curVolume = Integer.parseInt(attribute.getValue());
                /**
                 * 此处消息延迟、removeMessages的设置是为了进行延迟去重操作，
                 * MyDlnaListener只需要最终调节音量的结果。
                 */
                mHandler.removeMessages(WHAT_VOLUME);
                // Each new volume event cancels the pending message and reschedules it 500 ms out.
                // Events of 10, 20 and 30 arriving within half a second therefore reach
                // onVolumeChange once, with 30 carried in arg1.
                mHandler.sendMessageDelayed(
                        mHandler.obtainMessage(WHAT_VOLUME, curVolume, 0), 500);
                return;
            }
            catch (NullPointerException | NumberFormatException e)
            {
                // 不是音量事件，继续判断播放状态
            }
            /** 失去对设备的控制时的处理。 */
            try {
                try {
                    /**
                     * 判断是否停止播放
                     */
                    Attribute attribute = node.getNode(0)
                            .getNode("TransportState").getAttribute("val");
                    String transportState = attribute.getValue();
                    // On PLAYING the metadata must identify media this helper sent.
                    // AVTransportURIMetaData is preferred, and CurrentTrackMetaData is used when
                    // it is absent. A false result or an exception from parseMetaData ends in the
                    // LostControlException handler.
                    if ("PLAYING".equals(transportState)) {
                        Node node2 = node.getNode(0).getNode(
                                "AVTransportURIMetaData");
                        if (node2 == null) {
                            node2 = node.getNode(0).getNode(
                                    "CurrentTrackMetaData");
                        }
                        String metaData = node2.getAttribute("val").getValue();
                        boolean pass = parseMetaData(metaData);
                        if (!pass) {
                            throw new LostControlException();
                        }
                    }

                    // Callbacks fire only when the state changes, so repeated PLAYING events call
                    // onResumePlay once. Any change cancels a pending stop message, so STOPPED
                    // followed within 2 s by TRANSITIONING or PLAYING never reaches onStopPlay.
                    if (!lastTransportState.equals(transportState)) {
                        lastTransportState = transportState;
                        mHandler.removeMessages(WHAT_STOP);
                        if ("PAUSED_PLAYBACK".equals(transportState)) {
                            // This callback and the two below it run directly on the event thread,
                            // unlike onStopPlay and onVolumeChange, which the handler delivers.
                            mMyDlnaListener.onPausePlay();
                        } else if ("PLAYING".equals(transportState)) {
                            mMyDlnaListener.onResumePlay();
                        } else if ("TRANSITIONING".equals(transportState)) {
                            mMyDlnaListener.onPreparing();
                        } else if ("NO_MEDIA_PRESENT".equals(transportState)) {
                        } else if ("STOPPED".equals(transportState)) {
                            /**
                             * 此处消息延迟是为了在播放停止时进行延迟去重操作，
                             * MyDlnaListener只需要最终播放停止的结果。
                             */
                            mHandler.sendEmptyMessageDelayed(WHAT_STOP, 2000);
                        }
                    }
                } catch (NullPointerException e) {
                    // 未找到TransportState信息
                }
            } catch (LostControlException e) {
                // Selection is dropped before the callback, so the listener already sees no
                // selected device. From then on isDlnaPlaying is false and events are filtered out
                // until a device is selected again.
                boolean isHaveControl = mSelectedDevice != null;
                selectDevice(null);
                if (isHaveControl) {
                    mMyDlnaListener.onLostControl();
                }
            }
        }
    };
    /** 用于监听UPnP设备的变化，包括从无到有、从有到无。 */
    private DeviceChangeListener deviceChangeListener = new DeviceChangeListener()
    {
        @Override
        public void deviceRemoved(Device dev)
        {
            /** 移除设备 */
            if (isMediaRenderDevice(dev))
            {
                // removeDevice matches by UDN, so the stored entry is removed even when dev is a
                // different object for the same renderer.
                removeDevice(dev);
            }
        }
        @Override
        public void deviceAdded(Device dev)
        {
            /** 增加设备 */
            if (isMediaRenderDevice(dev))
            {
                // The duplicate check and the add share one lock, so two concurrent announcements
                // of the same UDN cannot both be added.
                synchronized (mDevices)
                {
                    int size = mDevices.size();
                    for (int i = 0; i < size; i++)
                    {
                        Device device = mDevices.get(i);
                        String udn = device.getUDN();
                        // 设备已存在时，不处理直接结束。
                        if (dev.getUDN().equalsIgnoreCase(udn))
                        {
                            return;
                        }
                    }
                    mDevices.add(dev);
                }
                // Notification happens outside the lock, and only for a renderer not seen before.
                deviceChangeNotify();
            }
        }
    };
    /** 监听Wifi状态。 */
    private BroadcastReceiver mWifiStateChangeListener = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            // Runs on each connectivity change. On Wi-Fi, a search thread is started if none is
            // alive and discovery restarts from scratch. Otherwise the thread is stopped, devices
            // are dropped, and the control point is stopped but kept for reuse.
            if (DlnaHelper.this.isWifiNetWork())
            {
                startSearchThread();
                resetSearch();
            }
            else
            {
                clear(false);
            }
        }
    };

    /**
     * Stores the context and listener only; init must follow before discovery or any subscription.
     */
    public DlnaHelper(Context context, MyDlnaListener dlnaListener)
    {
    	this.context = context;
        mMyDlnaListener = dlnaListener;
    }
    /**
     * 播放一个视频。
     */
    public boolean playVideo(long musicId, String musicName, int duration, String path)
    {
        // Sends SetAVTransportURI, then Play, and tries Play only after the URI is accepted. The
        // duration goes into the metadata as hours, minutes and seconds plus .000; for example
        // 95000 ms becomes 00:01:35.000. On success the position cache restarts at 0 and musicId
        // is remembered so later PLAYING events can be matched to this item.
        boolean ret = false;
        if (mSelectedDevice == null)
        {
            CLLog.iz("mSelectedDevice ======");
            return ret;
        }

        Service avTransport = mSelectedDevice.getService(AV_TRANSPORT);
        if (avTransport == null)
        {
            CLLog.iz("service ======");
            return ret;
        }
        Action setAVTransportURI = avTransport.getAction("SetAVTransportURI");
        if (setAVTransportURI == null)
        {
            CLLog.iz("action ======");
            return ret;
        }
        Action play = avTransport.getAction("Play");
        if (play == null)
        {
            CLLog.iz("playAction ======");
            return ret;
        }
        if (TextUtils.isEmpty(path))
        {
            CLLog.iz("TextUtils.isEmpty(path) ======");
            return ret;
        }
        String metaData = DlnaConst.buildMetaData(musicId, "object.item.videoItem", musicName, "", "", "",  millisSecondToTime(duration), path);
        // InstanceID 0 addresses the renderer's default transport instance, as in every action
        // sent here.
        setAVTransportURI.setArgumentValue("InstanceID", 0);
        setAVTransportURI.setArgumentValue("CurrentURI", path);
        setAVTransportURI.setArgumentValue("CurrentURIMetaData", metaData);
        ret = setAVTransportURI.postControlAction();
        if (!ret)
        {
            CLLog.iz("ret ======");
            return ret;
        }
        play.setArgumentValue("InstanceID", 0);
        play.setArgumentValue("Speed", "1");
        ret = play.postControlAction();
        if (ret)
        {
            positionCache = 0;
            currentPlayingMusicId = musicId;
        }
        return ret;
    }

    public boolean playPhoto(String path)
    {
        // Uses the same two-step sequence as playVideo, with image metadata and a fixed id of 1.
        // It leaves currentPlayingMusicId and positionCache untouched, so PLAYING events are still
        // checked against the last video or audio id.
        boolean ret = false;
        if (mSelectedDevice == null)
        {
            return ret;
        }
        Service avTransport = mSelectedDevice.getService(AV_TRANSPORT);
        if (avTransport == null)
        {
            return ret;
        }
        Action setAVTransportURI = avTransport.getAction("SetAVTransportURI");
        if (setAVTransportURI == null)
        {
            return ret;
        }
        Action play = avTransport.getAction("Play");
        if (play == null)
        {
            return ret;
        }
        if (TextUtils.isEmpty(path))
        {
            return ret;
        }
        String metaData = DlnaConst.buildMetaData(1L, "object.item.imageItem", "", "", "", "", "", path);
        setAVTransportURI.setArgumentValue("InstanceID", 0);
        setAVTransportURI.setArgumentValue("CurrentURI", path);
        setAVTransportURI.setArgumentValue("CurrentURIMetaData", metaData);
        ret = setAVTransportURI.postControlAction();
        if (!ret)
        {
            return ret;
        }
        play.setArgumentValue("InstanceID", 0);
        play.setArgumentValue("Speed", "1");
        ret = play.postControlAction();
        return ret;
    }

    /**
     * 播放一个音频。
     */
    public boolean playMusic(long musicId, String musicName, String artistName, String albumName, String coverUrl,
                             int duration, String path)
    {
        // Differs from playVideo only in the audio item class and in the artist, album and cover
        // fields passed into the metadata.
        boolean ret = false;
        if (mSelectedDevice == null)
        {
            return ret;
        }
        Service avTransport = mSelectedDevice.getService(AV_TRANSPORT);
        if (avTransport == null)
        {
            return ret;
        }
        Action setAVTransportURI = avTransport.getAction("SetAVTransportURI");
        if (setAVTransportURI == null)
        {
            return ret;
        }
        Action play = avTransport.getAction("Play");
        if (play == null)
        {
            return ret;
        }
        if (TextUtils.isEmpty(path))
        {
            return ret;
        }
        String metaData = DlnaConst.buildMetaData(musicId, "object.item.audioItem", musicName, artistName, albumName, coverUrl, millisSecondToTime(duration), path);
        setAVTransportURI.setArgumentValue("InstanceID", 0);
        setAVTransportURI.setArgumentValue("CurrentURI", path);
        setAVTransportURI.setArgumentValue("CurrentURIMetaData", metaData);
        ret = setAVTransportURI.postControlAction();
        if (!ret)
        {
            return ret;
        }
        play.setArgumentValue("InstanceID", 0);
        play.setArgumentValue("Speed", "1");
        ret = play.postControlAction();
        if (ret)
        {
            positionCache = 0;
            currentPlayingMusicId = musicId;
        }
        return ret;
    }
    /**
     * 暂停。
     */
    public boolean pause()
    {
        // Returns the result of posting the action. The listener's onPausePlay comes later, from
        // the renderer's PAUSED_PLAYBACK event, not from this call.
        boolean ret = false;
        if (mSelectedDevice == null)
        {
            return ret;
        }
        Service avTransport = mSelectedDevice.getService(AV_TRANSPORT);
        if (avTransport == null)
        {
            return ret;
        }
        Action pause = avTransport.getAction("Pause");
        if (pause == null)
        {
            return ret;
        }
        pause.setArgumentValue("InstanceID", 0);
        ret = pause.postControlAction();
        return ret;
    }
    /**
     * 继续播放。
     */
    public boolean resume()
    {
        // Reuses the Play action with only InstanceID set and sends no new URI, so the renderer
        // continues whatever it currently holds.
        boolean ret = false;
        if (mSelectedDevice == null)
        {
            return ret;
        }
        Service avTransport = mSelectedDevice.getService(AV_TRANSPORT);
        if (avTransport == null)
        {
            return ret;
        }
        Action pause = avTransport.getAction("Play");
        if (pause == null)
        {
            return ret;
        }
        pause.setArgumentValue("InstanceID", 0);
        ret = pause.postControlAction();
        return ret;
    }
    /**
     * 向设备查询当前的播放状态。
     */
    public String getTransportState()
    {
        // Blocking round trip to the renderer. Null means no device, no service or action, or a
        // failed request. Unlike the event path, it does not update lastTransportState.
        if (mSelectedDevice == null)
        {
            return null;
        }
        Service avTransport = mSelectedDevice
                .getService(AV_TRANSPORT);
        if (avTransport == null)
        {
            return null;
        }
        Action getTransportInfo = avTransport
                .getAction("GetTransportInfo");
        if (getTransportInfo == null)
        {
            return null;
        }
        getTransportInfo.setArgumentValue("InstanceID", 0);
        boolean retval = getTransportInfo.postControlAction();
        if (retval)
        {
            return getTransportInfo.getArgumentValue("CurrentTransportState");
        }
        return null;
    }
    /**
     * 是否正在播放。
     */
    public boolean isRealPlaying()
    {
        // Reads the state cached from events and from stop, with no network call.
        return lastTransportState.equals("PLAYING");
    }
    public int getCurrentVolume()
    {
        // Returns 0 both on failure and for a real volume of 0, so the two cannot be told apart.
        int current = 0;
        if (mSelectedDevice == null)
        {
            return current;
        }
        Service renderingControl = mSelectedDevice
                .getService(RENDERING_CONTROL);
        if (renderingControl == null)
        {
            return current;
        }
        Action getVolumeAction = renderingControl.getAction("GetVolume");
        if (getVolumeAction == null)
        {
            return current;
        }
        getVolumeAction.setArgumentValue("InstanceID", 0);
        getVolumeAction.setArgumentValue("Channel", "Master");
        boolean retval = getVolumeAction.postControlAction();
        if (retval)
        {
            current = getVolumeAction
                    .getArgumentIntegerValue("CurrentVolume");
        }

        return current;
    }
    public int getMaxVolume()
    {
        // Falls back to 100 when there is no device, no RenderingControl, no Volume variable or no
        // allowed range. A range maximum that is not an integer also leaves 100.
        int max = 100;
        if (mSelectedDevice == null)
        {
            return max;
        }
        Service renderingControl = mSelectedDevice
                .getService(RENDERING_CONTROL);
        if (renderingControl == null)
        {
            return max;
        }
        try
        {
            ServiceStateTable sst = renderingControl.getServiceStateTable();
            for (int i = 0; i < sst.size(); i++)
            {
                StateVariable sv = sst.getStateVariable(i);
                if (sv.getName().equals("Volume"))
                {
                    AllowedValueRange maxRange = sv.getAllowedValueRange();
                    max = Integer.parseInt(maxRange.getMaximum());
                    break;
                }
            }
        }
        catch (NullPointerException | NumberFormatException e)
        {
        }
        return max;
    }
    /**
     * 设置当前音量。
     */
    public boolean setCurrentVolume(int value)
    {
        // The value is sent unchanged and is not clamped against getMaxVolume. The resulting
        // renderer event reaches onVolumeChange through the 500 ms debounce.
        boolean ret = false;
        if (mSelectedDevice == null)
        {
            return ret;
        }
        Service renderingControl = mSelectedDevice
                .getService(RENDERING_CONTROL);
        if (renderingControl == null)
        {
            return ret;
        }
        Action setVolumeAction = renderingControl.getAction("SetVolume");
        if (setVolumeAction == null)
        {
            return ret;
        }
        setVolumeAction.setArgumentValue("InstanceID", 0);
        setVolumeAction.setArgumentValue("Channel", "Master");
        setVolumeAction.setArgumentValue("DesiredVolume", value);
        ret = setVolumeAction.postControlAction();
        return ret;
    }
    /**
     * 跳转播放。
     */
    public boolean seek(int targetMilliSecond)
    {
        // Target uses REL_TIME in whole seconds without the .000 suffix; for example 90500 ms is
        // sent as 00:01:30. On success the cache holds 90500, not the truncated value.
        boolean retval = false;
        if (mSelectedDevice == null)
        {
            return retval;
        }
        Service avTransport = mSelectedDevice
                .getService(AV_TRANSPORT);
        if (avTransport == null)
        {
            return retval;
        }
        Action mSeekAction = avTransport.getAction("Seek");
        if (mSeekAction == null)
        {
            return retval;
        }
        mSeekAction.setArgumentValue("InstanceID", 0);
        mSeekAction.setArgumentValue("Unit", "REL_TIME");
        mSeekAction.setArgumentValue("Target",
                millisSecondToTime(targetMilliSecond, false));
        retval = mSeekAction.postControlAction();
        if (retval)
        {
            positionCache = targetMilliSecond;
        }
        return retval;
    }

    /**
     * Decides whether renderer metadata belongs to this helper. The first child must contain an
     * xxxxdlna node and an xxxx:musicId node whose value equals currentPlayingMusicId. A mismatch,
     * a parse failure or a non-numeric id goes through checkIfLostControl, which throws while a
     * device is selected. Returns true only when every check passes and a device is still
     * selected.
     */
    private boolean parseMetaData(String metaData) throws LostControlException
    {
        try
        {
            Node node = null;
            XmlPullParser xmlParser = new XmlPullParser();
            node = xmlParser.parse(metaData);
            if (node == null)
            {
                return false;
            }
            if (node.getNode(0).getNode("xxxxdlna") == null)
            {
                if (!checkIfLostControl())
                {
                    return false;
                }
            }
            else
            {
                Node musicIdNode = node.getNode(0)
                        .getNode("xxxx:musicId");
                if (musicIdNode == null || Long
                        .parseLong(musicIdNode.getValue()) != currentPlayingMusicId)
                {
                    if (!checkIfLostControl())
                    {
                        return false;
                    }
                }
            }
        }
        catch (ParserException e3)
        {
            if (!checkIfLostControl())
            {
                return false;
            }
        }
        catch (NumberFormatException e4)
        {
            if (!checkIfLostControl())
            {
                return false;
            }
        }
        return mSelectedDevice != null;
    }

    /**
     * Never returns normally while a device is selected. With none selected it returns false, so
     * callers treat the check as failed either way.
     */
    private boolean checkIfLostControl()
    {
        if (mSelectedDevice != null)
        {
            throw new LostControlException();
        }
        return false;
    }

    /**
     * 获取设备的精确位置。
     * 由于获取操作有网络耗时，所以这个方法未必能很好的及时返回一个很实时准确的内容。
     *
     * @return 获取失败时返回0。
     */
    public int getPositionInfo()
    {
        // Blocking query of RelTime, converted by timeToMillisSecond and stored in positionCache.
        // An unparsable time, such as one with fractional seconds, yields 0 and overwrites the
        // cache with 0.
        if (mSelectedDevice == null)
        {
            return 0;
        }
        Service avTransport = mSelectedDevice
                .getService(AV_TRANSPORT);
        if (avTransport == null)
        {
            return 0;
        }
        Action getPositionInfo = avTransport
                .getAction("GetPositionInfo");
        if (getPositionInfo == null)
        {
            return 0;
        }
        getPositionInfo.setArgumentValue("InstanceID", 0);
        boolean retval = getPositionInfo.postControlAction();
        if (retval)
        {
            String result = getPositionInfo
                    .getArgumentValue("RelTime");
            positionCache = timeToMillisSecond(result);
            return positionCache;
        }
        return 0;
    }

    /**
     * Last known position in milliseconds. Successful play, seek, stop and getPositionInfo write
     * it; the event listener never does.
     */
    private int positionCache;

    /**
     * 直接获取之前的PositionInfo。
     * 相对于getPositionInfo，这里是直接返回设备之前告诉我们的位置，不存在网络耗时。
     *
     * @return 若之前没有收到过设备返回信息，则返回值是0。
     */
    public int getPositionInfoCache()
    {
        return positionCache;
    }

    /**
     * 停止播放。
     */
    public boolean stop()
    {
        boolean ret = false;
        if (mSelectedDevice == null)
        {
            return ret;
        }
        Service avTransport = mSelectedDevice.getService(AV_TRANSPORT);
        if (avTransport == null)
        {
            return ret;
        }
        Action stop = avTransport.getAction("Stop");
        if (stop == null)
        {
            return ret;
        }
        stop.setArgumentValue("InstanceID", 0);
        ret = stop.postControlAction();
        if (ret) {
            positionCache = 0;
            // Marking the state STOPPED here makes the renderer's matching STOPPED event a
            // non-change, so a stop requested through this method produces no onStopPlay.
            lastTransportState = "STOPPED";
        }
        return ret;
    }
    /**
     * 订阅服务Service。
     */
    public boolean subscribeEvent()
    {
        // Must follow selectDevice for events to get through, because the event filter accepts
        // only SIDs stored here. Old SIDs are cleared first, and AVTransport is subscribed before
        // RenderingControl. If the second subscription fails, the method returns false while the
        // AVTransport SID stays registered.
        boolean ret = false;
        if (mSelectedDevice == null)
        {
            return ret;
        }
        Service service = mSelectedDevice.getService(AV_TRANSPORT);
        if (service == null)
        {
            return ret;
        }
        subscribeEventSids.clear();
        ret = mControlPoint.subscribe(service);
        if (!ret)
        {
            return ret;
        }
        else
        {
            subscribeEventSids.add(service.getSID());
        }
        service = mSelectedDevice.getService(RENDERING_CONTROL);
        ret = mControlPoint.subscribe(service);
        if (!ret)
        {
            return ret;
        }
        else
        {
            subscribeEventSids.add(service.getSID());
        }
        return ret;
    }
    /**
     * 取消订阅服务Service。
     */
    public boolean unSubscribeEvent()
    {
        // Mirrors subscribeEvent. Each SID is removed only after its unsubscribe succeeds, and a
        // failure on AVTransport returns before RenderingControl is tried.
        boolean ret = false;
        if (mSelectedDevice == null)
        {
            return ret;
        }
        Service service = mSelectedDevice.getService(AV_TRANSPORT);
        if (service == null)
        {
            return ret;
        }
        ret = mControlPoint.unsubscribe(service);
        if (!ret)
        {
            return ret;
        }
        else
        {
            subscribeEventSids.remove(service.getSID());
        }
        service = mSelectedDevice.getService(RENDERING_CONTROL);
        ret = mControlPoint.unsubscribe(service);
        if (!ret)
        {
            return ret;
        }
        else
        {
            subscribeEventSids.remove(service.getSID());
        }
        return ret;
    }
    /**
     * 初始化。
     */
    public synchronized void init()
    {
        // Creates the control point and attaches both listeners. refreshDevices removes the
        // listeners before re-adding them on its restart pass, so they are not registered twice.
        mControlPoint = new ControlPoint();
        // Later restarts also come from this receiver: Wi-Fi returning calls startSearchThread and
        // resetSearch.
        context.registerReceiver(mWifiStateChangeListener, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
        mControlPoint.addDeviceChangeListener(deviceChangeListener);
        mControlPoint.addEventListener(eventListener);
        startSearchThread();
    }

    /**
     * Starts a new thread only when none is recorded or the previous one has ended, so calls made
     * while a thread is alive start no second one.
     */
    private synchronized void startSearchThread()
    {
        if (mSearchDeviceThread == null || !mSearchDeviceThread.isAlive())
        {
            mSearchDeviceThread = new SearchDeviceThread();
            mSearchDeviceThread.start();
        }
    }

    private static final String AV_TRANSPORT = "urn:schemas-upnp-org:service:AVTransport:1";

    private static final String RENDERING_CONTROL = "urn:schemas-upnp-org:service:RenderingControl:1";

    private static final String MEDIA_RENDERER = "urn:schemas-upnp-org:device:MediaRenderer:1";

    private boolean isMediaRenderDevice(Device device)
    {
        // Matches only the exact MediaRenderer:1 type string, ignoring case. Null devices and any
        // other type or version are skipped by both device callbacks.
        if (device == null)
        {
            return false;
        }
        String deviceType = device.getDeviceType();
        if (MEDIA_RENDERER.equalsIgnoreCase(deviceType))
        {
            return true;
        }

        return false;
    }

    private String millisSecondToTime(int duration)
    {
        return millisSecondToTime(duration, true);
    }

    /**
     * Truncates to whole seconds, then splits the result: 3725999 ms becomes 3725 s, then h 1, m
     * 2, s 5, giving 01:02:05, with .000 appended when requested. Hours are not capped at two
     * digits.
     */
    private String millisSecondToTime(int duration, boolean withOMilliseconds)
    {
        duration /= 1000;
        int h = duration / 3600;
        int m = (duration % 3600) / 60;
        int s = (duration % 3600) % 60;
        return String.format("%02d:%02d:%02d", h, m, s)
                + (withOMilliseconds ? ".000" : "");
    }

    /**
     * Reads three colon-separated integer fields, so 01:02:05 gives (3600 + 120 + 5) * 1000 =
     * 3725000. Fewer than three fields, or a field that is not an integer such as 05.500, returns
     * 0.
     */
    private int timeToMillisSecond(String time)
    {
        int result = 0;
        try
        {
            String[] duple = time.split(":");
            int h = Integer.parseInt(duple[0]) * 3600;
            int m = Integer.parseInt(duple[1]) * 60;
            result = h + m + Integer.parseInt(duple[2]);
            result *= 1000;
        }
        catch (NumberFormatException e)
        {
            e.printStackTrace();
        }
        catch (IndexOutOfBoundsException e)
        {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Loops while not stopped and on Wi-Fi, refreshing and then waiting on the DlnaHelper monitor,
     * which fastSearch notifies to cut a wait short. Once the loop ends, startSearchThread creates
     * a new thread when needed.
     */
    class SearchDeviceThread extends Thread
    {
        /**
         * Checked by the loop condition; interrupt sets it together with the thread's interrupt
         * status.
         */
        boolean ifStop = false;

        @Override
        public void run()
        {
            Thread.currentThread().setName("SearchDeviceThread");
            /**
             * mSearchDeviceTimes小于约定快速搜索次数时按快速间隔搜索，否则按慢速间隔搜索。
             */
            while (!ifStop && DlnaHelper.this.isWifiNetWork())
            {
                refreshDevices();
                mSearchDeviceTimes++;
                // Resets to just above the fast limit, which keeps slow mode instead of letting
                // the counter overflow to a negative value that getWaitTime would treat as fast
                // mode.
                if (mSearchDeviceTimes == Integer.MAX_VALUE)
                {// 防止计数溢出
                    mSearchDeviceTimes = SEARCH_DEVICE_FAST_TIMES + 1;
                }
                synchronized (DlnaHelper.this)
                {
                    try
                    {
                        // wait releases the DlnaHelper monitor, so init, clear and the other
                        // synchronized methods can run during the pause. An interrupt ends the
                        // thread.
                        DlnaHelper.this.wait(getWaitTime());
                    }
                    catch (InterruptedException e)
                    {
                        e.printStackTrace();
                        return;
                    }
                }
            }
        }

        /**
         * Returns 15000 while the counter is below 5 and Integer.MAX_VALUE otherwise. Off Wi-Fi it
         * also returns Integer.MAX_VALUE.
         */
        private int getWaitTime()
        {
            int time = 0;
            if (DlnaHelper.this.isWifiNetWork())
            {
                if (mSearchDeviceTimes < SEARCH_DEVICE_FAST_TIMES)
                {
                    time = SEARCH_DEVICE_INTERVAL_FAST;// 快
                }
                else
                {
                    time = SEARCH_DEVICE_INTERVAL_NORMAL;// 慢
                }
            }
            else
            {
                time = Integer.MAX_VALUE;// 慢
            }
            return time;
        }

        @Override
        public void interrupt()
        {
            super.interrupt();
            ifStop = true;
        }

        /**
         * While mStartComplete is false, each pass stops the control point, re-registers the
         * listeners and retries start until it succeeds; after that, each pass only sends a
         * search. Exceptions are logged and the loop continues.
         */
        private void refreshDevices()
        {
            try
            {
                if (mStartComplete)
                {
                    mControlPoint.search();
                }
                else
                {
                    mControlPoint.stop();
                    mControlPoint.removeDeviceChangeListener(deviceChangeListener);
                    mControlPoint.addDeviceChangeListener(deviceChangeListener);
                    mControlPoint.removeEventListener(eventListener);
                    mControlPoint.addEventListener(eventListener);
                    if (mControlPoint != null && mControlPoint.start())
                    {
                        mStartComplete = true;
                    }
                }
            }
            catch (Exception e)
            {
                CLLog.iz("dlna e===" + e);
            }
        }
    }

    /**
     * True whenever a device is selected, regardless of its transport state; isRealPlaying reports
     * actual playback.
     */
    public boolean isDlnaPlaying()
    {
        return mSelectedDevice != null;
    }

    /**
     * Only swaps the reference. It neither unsubscribes the previous device nor subscribes the new
     * one, so callers pair it with subscribeEvent.
     */
    public void selectDevice(Device device)
    {
        mSelectedDevice = device;
    }

    public Device getSelectedDevice()
    {
        return mSelectedDevice;
    }

    /**
     * Returns the live list, not a copy; discovery callbacks change it while holding its lock.
     */
    public List<Device> getAllDevices()
    {
        return mDevices;
    }

    /**
     * 清除设备。
     */
    public void removeDevice(Device dev)
    {
        // Removes at most the first entry with a matching UDN. If that entry is the selected
        // device, the selection is cleared and onLostControl fires before onDeviceChange. A UDN
        // not in the list changes nothing and sends no notification.
        synchronized (mDevices)
        {
            Iterator<Device> it = mDevices.iterator();
            while (it.hasNext())
            {
                Device device = it.next();
                String udn = device.getUDN();
                if (dev.getUDN().equalsIgnoreCase(udn))
                {// 相同设备。
                    it.remove();
                    if (mSelectedDevice != null
                            && mSelectedDevice.getUDN().equalsIgnoreCase(
                            device.getUDN()))
                    {
                        boolean isHaveControl = mSelectedDevice != null;
                        mSelectedDevice = null;
                        if (isHaveControl)
                        {
                            mMyDlnaListener.onLostControl();
                        }
                    }
                    deviceChangeNotify();
                    return;
                }
            }
        }
    }

    private void clearDevice()
    {
        // Control is read before clearing, so onLostControl fires only if a device had been
        // selected, and it comes after onDeviceChange reports the empty list.
        boolean isHaveControl = mSelectedDevice != null;
        synchronized (mDevices)
        {
            mDevices.clear();
        }
        mSelectedDevice = null;
        deviceChangeNotify();
        if (isHaveControl)
        {
            mMyDlnaListener.onLostControl();
        }
    }

    /**
     * Stops the search thread, drops the devices, then stops the control point. On the main thread
     * that last step runs on a new thread, keeping ControlPoint.stop off the main looper.
     * delControlPoint true also discards the instance; false keeps it for a later restart.
     */
    private synchronized void clear(final boolean delControlPoint)
    {
        if (mSearchDeviceThread != null)
        {
            mSearchDeviceThread.interrupt();
            mSearchDeviceThread = null;
        }

        clearDevice();
        if (Looper.myLooper() != Looper.getMainLooper())
        {
            clearControlPoint(delControlPoint);
        }
        else
        {
            new Thread(new Runnable()
            {
                @Override
                public void run()
                {
                    clearControlPoint(delControlPoint);
                }
            }).start();
        }
    }

    private void clearControlPoint(boolean delControlPoint)
    {
        if (mControlPoint != null)
        {
            mControlPoint.stop();
            mControlPoint.removeDeviceChangeListener(deviceChangeListener);
            mControlPoint.removeEventListener(eventListener);
            if (delControlPoint)
            {
                mControlPoint = null;
            }
        }
    }

    /**
     * When onDestroy is true, the Wi-Fi receiver is also unregistered; Android throws
     * IllegalArgumentException if it was not registered, and that is logged and ignored. The
     * control point is always discarded, so init is needed before discovery can resume.
     */
    public synchronized void clean(boolean onDestroy)
    {
        if (onDestroy)
        {
            try
            {
                context.unregisterReceiver(mWifiStateChangeListener);
            }
            catch (IllegalArgumentException e)
            {
                e.printStackTrace();
                CLLog.iz("clean e===" + e);
            }
        }
        clear(true);
    }

    /**
     * Drops all devices, makes the next refreshDevices restart the control point, and wakes the
     * search thread for a fresh fast cycle.
     */
    public void resetSearch()
    {
        clearDevice();
        mStartComplete = false;
        fastSearch();
    }

    /**
     * Resetting the counter restores four 15 s intervals, and notifyAll ends the current wait so a
     * search runs at once.
     */
    public void fastSearch()
    {
        mSearchDeviceTimes = 0;
        synchronized (this)
        {
            this.notifyAll();
        }
        deviceChangeNotify();
    }

    public void slowSearch()
    {
        // Only changes the counter, so it takes effect at the next wait; a wait already in
        // progress keeps its length.
        mSearchDeviceTimes = SEARCH_DEVICE_FAST_TIMES + 1;
    }

    private NetworkInfo getNetworkInfo()
    {
        NetworkInfo networkInfo = null;
        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        try
        {
            // getActiveNetworkInfo returns null when no network is active, which isWifiNetWork
            // treats as not Wi-Fi.
            networkInfo = connMgr.getActiveNetworkInfo();
        }
        catch (NullPointerException e)
        {
            e.printStackTrace();
        }
        return networkInfo;
    }

    private boolean isWifiNetWork()
    {
        NetworkInfo networkInfo = getNetworkInfo();
        return networkInfo != null && networkInfo.isConnected()
                && networkInfo.getType() == ConnectivityManager.TYPE_WIFI;
    }

    private void deviceChangeNotify()
    {
        // Passes mDevices itself, not a copy, on whichever thread changed the list.
        if (mMyDlnaListener != null)
        {
            mMyDlnaListener.onDeviceChange(mDevices);
        }
    }

    /**
     * Message codes for mHandler; both messages are sent delayed, so newer events can cancel them.
     */
    private static final int WHAT_STOP = 1;
    private static final int WHAT_VOLUME = 2;

    /**
     * Built with the no-argument constructor, so it binds to the looper of the thread that
     * constructs DlnaHelper and delivers onStopPlay and onVolumeChange there; that thread must
     * have a looper.
     */
    private Handler mHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            switch (msg.what)
            {
                case WHAT_STOP:
                    mMyDlnaListener.onStopPlay();
                    break;
                case WHAT_VOLUME:
                    mMyDlnaListener.onVolumeChange(msg.arg1);
                    break;
            }
        }
    };

    /**
     * onDeviceChange, onPausePlay, onResumePlay, onPreparing and onLostControl are called on
     * discovery, event, receiver or caller threads, while onStopPlay and onVolumeChange arrive on
     * the handler's looper.
     */
    public interface MyDlnaListener
    {
        void onDeviceChange(List<Device> devices);

        void onStopPlay();

        void onVolumeChange(int volume);

        void onError();

        void onLostControl();

        void onPausePlay();

        void onPreparing();

        void onResumePlay();
    }
}
