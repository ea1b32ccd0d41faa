// Stand-in for the EaseMob chat SDK 2.x error codes the app compares against (values as in the SDK).
package com.easemob;

public class EMError {
    public static final int CONNECTION_CONFLICT = -1014;
    public static final int USER_REMOVED = -1023;
}
