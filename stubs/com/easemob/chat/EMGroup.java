// Stand-in for the EaseMob chat SDK 2.x group (the app only holds it as a field type).
package com.easemob.chat;

public class EMGroup {
}
