/*
 * Holds a flat set of settings: 28 strings, 15 ints, one long and one boolean. Each field is
 * private and has exactly one plain getter and one plain setter, which store and return the value
 * unchanged. Nothing is validated, converted or defaulted. An unset string therefore reads as null
 * and an unset number as 0. Callers cannot tell a missing int from an explicit 0, or a missing
 * string from an explicit null.
 */
package com.tordabex.bean;

import com.tordabex.base2.ApiResponse;

public class ConfigBean extends ApiResponse {

    /**
     * These five fields start with a capital letter, but their getter and setter names use the
     * lower-cased form (getAboutlink, setTopbanner and so on). JavaBeans introspection therefore
     * sees a property named aboutlink, while the field itself is Aboutlink. Anything that matches
     * by field name instead of by accessor must allow for that case difference.
     */
    private String Aboutlink;
    private String Alert64bit;
    private String Topbanner;
    private String UserAppShareMessage;
    private String UserAppSharePage;
    private String appstartip;
    /**
     * auditMode and the other int fields hold whatever number is set. This class gives no meaning
     * to particular values and does not limit their range.
     */
    private int auditMode;
    private String banner;
    private String bottomText;
    private String callUsUrl;
    /**
     * connectwechat, serverWechat and wechatId are three separate strings. Setting one never
     * updates the others.
     */
    private String connectwechat;
    /**
     * countdownTime is the only long field. Copying it into an int would cut off values above
     * Integer.MAX_VALUE.
     */
    private long countdownTime;
    /**
     * downUrl32 and downUrl64 are set independently. Nothing here checks their format or requires
     * both to be present.
     */
    private String downUrl32;
    private String downUrl64;
    private String faq;
    private String faq_heixia;
    /**
     * firstChargePrice is kept as a String, not a number. Any arithmetic needs parsing outside
     * this class, and a non-numeric value is stored exactly as given.
     */
    private String firstChargePrice;
    /**
     * forcedLogin, smsLogin and the other ints start at 0 when never set. A caller testing them
     * for a non-zero value reads an unset field the same as an explicit 0.
     */
    private int forcedLogin;
    private int freeTime;
    private int freeexPerience;
    private int guidePage;
    private String ips;
    /**
     * isWakeUpThe is an int despite its is- prefix. Its accessor is therefore getIsWakeUpThe
     * returning int, not a boolean is- accessor.
     */
    private int isWakeUpThe;
    private String joinQQKey;
    private String js;
    private int logDialog;
    private String mssptype;
    private int onlyFakeCall;
    private int opengiftcode;
    private String pointout;
    private String rechargeTopText;
    private String serverQQ;
    private String serverWechat;
    private String share;
    private int showPurchaseFail;
    private int showcontactus;
    private int smsLogin;
    /**
     * sndecimal is a String like the other text fields, and no number format is applied to it
     * here.
     */
    private String sndecimal;
    private String support64Url;
    private int trialAddress;
    private int userPaymentMode;
    /**
     * vipDisDialog is an int, while the similarly named vipDisVisible is a boolean. The two are
     * read with different accessor styles and default to 0 and false respectively.
     */
    private int vipDisDialog;
    /**
     * vipDisVisible is the only boolean, so it is read through isVipDisVisible rather than a get-
     * method, and it starts false.
     */
    private boolean vipDisVisible;
    private String wechatId;
    private String zhifubao;

    public String getAboutlink() {
        return Aboutlink;
    }

    public String getAlert64bit() {
        return Alert64bit;
    }

    public String getAppstartip() {
        return appstartip;
    }

    public int getAuditMode() {
        return auditMode;
    }

    public String getBanner() {
        return banner;
    }

    public String getBottomText() {
        return bottomText;
    }

    public String getCallUsUrl() {
        return callUsUrl;
    }

    public String getConnectwechat() {
        return connectwechat;
    }

    public long getCountdownTime() {
        return countdownTime;
    }

    public String getDownUrl32() {
        return downUrl32;
    }

    public String getDownUrl64() {
        return downUrl64;
    }

    public String getFaq() {
        return faq;
    }

    public String getFaq_heixia() {
        return faq_heixia;
    }

    public String getFirstChargePrice() {
        return firstChargePrice;
    }

    public int getForcedLogin() {
        return forcedLogin;
    }

    public int getFreeTime() {
        return freeTime;
    }

    public int getFreeexPerience() {
        return freeexPerience;
    }

    public int getGuidePage() {
        return guidePage;
    }

    public String getIps() {
        return ips;
    }

    public int getIsWakeUpThe() {
        return isWakeUpThe;
    }

    public String getJoinQQKey() {
        return joinQQKey;
    }

    public String getJs() {
        return js;
    }

    public int getLogDialog() {
        return logDialog;
    }

    public String getMssptype() {
        return mssptype;
    }

    public int getOnlyFakeCall() {
        return onlyFakeCall;
    }

    public int getOpengiftcode() {
        return opengiftcode;
    }

    public String getPointout() {
        return pointout;
    }

    public String getRechargeTopText() {
        return rechargeTopText;
    }

    public String getServerQQ() {
        return serverQQ;
    }

    public String getServerWechat() {
        return serverWechat;
    }

    public String getShare() {
        return share;
    }

    public int getShowPurchaseFail() {
        return showPurchaseFail;
    }

    public int getShowcontactus() {
        return showcontactus;
    }

    public int getSmsLogin() {
        return smsLogin;
    }

    public String getSndecimal() {
        return sndecimal;
    }

    public String getSupport64Url() {
        return support64Url;
    }

    public String getTopbanner() {
        return Topbanner;
    }

    public int getTrialAddress() {
        return trialAddress;
    }

    public String getUserAppShareMessage() {
        return UserAppShareMessage;
    }

    public String getUserAppSharePage() {
        return UserAppSharePage;
    }

    public int getUserPaymentMode() {
        return userPaymentMode;
    }

    public int getVipDisDialog() {
        return vipDisDialog;
    }

    public String getWechatId() {
        return wechatId;
    }

    public String getZhifubao() {
        return zhifubao;
    }

    public boolean isVipDisVisible() {
        return vipDisVisible;
    }

    /**
     * Setters for the capitalised fields assign the field by its own name without this. The
     * parameter differs in case, so there is no shadowing to resolve.
     */
    public void setAboutlink(String aboutlink) {
        Aboutlink = aboutlink;
    }

    public void setAlert64bit(String alert64bit) {
        Alert64bit = alert64bit;
    }

    public void setAppstartip(String appstartip) {
        this.appstartip = appstartip;
    }

    public void setAuditMode(int auditMode) {
        this.auditMode = auditMode;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    public void setBottomText(String bottomText) {
        this.bottomText = bottomText;
    }

    public void setCallUsUrl(String callUsUrl) {
        this.callUsUrl = callUsUrl;
    }

    public void setConnectwechat(String connectwechat) {
        this.connectwechat = connectwechat;
    }

    public void setCountdownTime(long countdownTime) {
        this.countdownTime = countdownTime;
    }

    public void setDownUrl32(String downUrl32) {
        this.downUrl32 = downUrl32;
    }

    public void setDownUrl64(String downUrl64) {
        this.downUrl64 = downUrl64;
    }

    public void setFaq(String faq) {
        this.faq = faq;
    }

    public void setFaq_heixia(String faq_heixia) {
        this.faq_heixia = faq_heixia;
    }

    public void setFirstChargePrice(String firstChargePrice) {
        this.firstChargePrice = firstChargePrice;
    }

    public void setForcedLogin(int forcedLogin) {
        this.forcedLogin = forcedLogin;
    }

    public void setFreeTime(int freeTime) {
        this.freeTime = freeTime;
    }

    public void setFreeexPerience(int freeexPerience) {
        this.freeexPerience = freeexPerience;
    }

    public void setGuidePage(int guidePage) {
        this.guidePage = guidePage;
    }

    public void setIps(String ips) {
        this.ips = ips;
    }

    public void setIsWakeUpThe(int isWakeUpThe) {
        this.isWakeUpThe = isWakeUpThe;
    }

    public void setJoinQQKey(String joinQQKey) {
        this.joinQQKey = joinQQKey;
    }

    public void setJs(String js) {
        this.js = js;
    }

    public void setLogDialog(int logDialog) {
        this.logDialog = logDialog;
    }

    public void setMssptype(String mssptype) {
        this.mssptype = mssptype;
    }

    public void setOnlyFakeCall(int onlyFakeCall) {
        this.onlyFakeCall = onlyFakeCall;
    }

    public void setOpengiftcode(int opengiftcode) {
        this.opengiftcode = opengiftcode;
    }

    public void setPointout(String pointout) {
        this.pointout = pointout;
    }

    public void setRechargeTopText(String rechargeTopText) {
        this.rechargeTopText = rechargeTopText;
    }

    public void setServerQQ(String serverQQ) {
        this.serverQQ = serverQQ;
    }

    public void setServerWechat(String serverWechat) {
        this.serverWechat = serverWechat;
    }

    public void setShare(String share) {
        this.share = share;
    }

    public void setShowPurchaseFail(int showPurchaseFail) {
        this.showPurchaseFail = showPurchaseFail;
    }

    public void setShowcontactus(int showcontactus) {
        this.showcontactus = showcontactus;
    }

    public void setSmsLogin(int smsLogin) {
        this.smsLogin = smsLogin;
    }

    public void setSndecimal(String sndecimal) {
        this.sndecimal = sndecimal;
    }

    public void setSupport64Url(String support64Url) {
        this.support64Url = support64Url;
    }

    public void setTopbanner(String topbanner) {
        Topbanner = topbanner;
    }

    public void setTrialAddress(int trialAddress) {
        this.trialAddress = trialAddress;
    }

    public void setUserAppShareMessage(String userAppShareMessage) {
        UserAppShareMessage = userAppShareMessage;
    }

    public void setUserAppSharePage(String userAppSharePage) {
        UserAppSharePage = userAppSharePage;
    }

    public void setUserPaymentMode(int userPaymentMode) {
        this.userPaymentMode = userPaymentMode;
    }

    public void setVipDisDialog(int vipDisDialog) {
        this.vipDisDialog = vipDisDialog;
    }

    public void setVipDisVisible(boolean vipDisVisible) {
        this.vipDisVisible = vipDisVisible;
    }

    public void setWechatId(String wechatId) {
        this.wechatId = wechatId;
    }

    public void setZhifubao(String zhifubao) {
        this.zhifubao = zhifubao;
    }
}
