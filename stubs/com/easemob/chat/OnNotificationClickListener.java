// Stand-in for the EaseMob chat SDK 2.x notification click handler.
package com.easemob.chat;

import android.content.Intent;

public interface OnNotificationClickListener {
    Intent onNotificationClick(EMMessage message);
}
