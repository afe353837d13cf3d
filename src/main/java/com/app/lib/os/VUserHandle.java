/*
 * Fixed user id constants; myUserId always returns USER_OWNER, which is zero.
 */
package com.app.lib.os;

/**
 * Container users. The engine runs no clone process, so every caller is the owner user.
 */
public class VUserHandle {
    public static final int USER_OWNER = 0;

    public static int myUserId() {
        return USER_OWNER;
    }
}
