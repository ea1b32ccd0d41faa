// Stand-in for android-pc-ioc's NotfiEntity: the notification settings of a download. The app only ever passes null, so it has no members.
package com.android.pc.ioc.download;

public class NotfiEntity {
}
