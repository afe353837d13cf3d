/*
 * Carries a flat set of public fields that callers write and read directly, with no accessors or
 * checks. Unset String fields stay null, and the int and long fields start at zero.
 */
package com.tordabex.bean;

import com.tordabex.base2.ApiResponse;

public class AppDataInfoBean extends ApiResponse {
    public String UUID;
    public int SDKVersion;
    public long VersionCode;
    public String RoMiui;
    public String SDKIncremental;
    public int APNType;
    public String UserAgent;
    public String ChannelName;
    public String MacAddress;
    public String Surprise;
    public String AppPackageName;
    public String AppVersionName;
    public String AppName;

    public String IMEI;
    public String AndroidId;
    public String OAID;
    public String SystemModel;


}
