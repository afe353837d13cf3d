/*
 * Persists the signed-in user, token, server config, notice list and per-IP network test timings
 * in the "SETTING" preference store through PreferenceHelper, one key per value. The token, config
 * and notice-list getters never return null: a missing entry yields a fresh default object that is
 * not saved back, so a caller that changes it must call the matching save method.
 */
package com.tordabex.base;

import com.tordabex.bean.ConfigBean;
import com.tordabex.bean.NoticeBean;
import com.tordabex.bean.TokenBean;
import com.tordabex.bean.UserBean;
import com.tordabex.util.PreferenceHelper;

import java.util.ArrayList;
import java.util.List;

public class AppSettings {

    public static UserBean getUser() {
        return (UserBean) PreferenceHelper.getInstance("SETTING").getObject("USER_DATA");
    }

    public static void saveUser(UserBean userBean) {
        PreferenceHelper.getInstance("SETTING").putObject("USER_DATA", userBean);
    }

    public static TokenBean getToken() {
        TokenBean tokenBean = (TokenBean) PreferenceHelper.getInstance("SETTING").getObject("TOKEN_DATA");
        if (tokenBean == null) {
            tokenBean = new TokenBean();
            tokenBean.setAm(2);
        }
        return tokenBean;
    }

    public static void saveToken(TokenBean tokenBean) {
        PreferenceHelper.getInstance("SETTING").putObject("TOKEN_DATA", tokenBean);
    }

    public static ConfigBean getConfig() {
        ConfigBean configBean = (ConfigBean) PreferenceHelper.getInstance("SETTING").getObject("CONFIG");
        if (configBean == null) {
            configBean = new ConfigBean();
        }
        return configBean;
    }

    public static void saveConfig(ConfigBean configBean) {
        PreferenceHelper.getInstance("SETTING").putObject("CONFIG", configBean);
    }

    public static List<NoticeBean> getNoticeList() {
        List<NoticeBean> list = (List<NoticeBean>) PreferenceHelper.getInstance("SETTING").getObject("NOTICE_LIST");
        if (list == null) {
            list = new ArrayList<>();
        }
        return list;
    }

    /**
     * 获取该IP网络测试的耗时
     */
    public static long getNetTestPing(String ip) {
        // The key is the prefix plus the address text, so IP "x" reads "net_test_ip_keyx";
        // CustomDns sorts addresses by this number, treating 0 as untested and -1 as last.
        return PreferenceHelper.getInstance("SETTING").getLong("net_test_ip_key" + ip);
    }

}
