/*
 * Static shortcuts over AppSettings for the VIP level, review mode and free time.
 */
package com.tordabex.home.ad;

import com.tordabex.base.AppSettings;
import com.tordabex.bean.UserBean;

/**
 * VIP and review state from the stored user and config.
 */
public class VipStatus {

    /**
     * 1 is a VIP; 0 when no user is stored.
     */
    public static int getVipLevel() {
        UserBean user = AppSettings.getUser();
        // Returns the user's raw isVip value unchanged.
        return user == null ? 0 : user.getIsVip();
    }

    public static boolean isAuditMode() {
        // Only exactly 1 counts as review mode; any other value reads as false.
        return AppSettings.getConfig().getAuditMode() == 1;
    }

    public static int getFreeTime() {
        return AppSettings.getConfig().getFreeTime();
    }
}
