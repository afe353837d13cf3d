/*
 * Plain mutable holder with public fields and no behaviour; every field starts as null or false.
 */
package com.tordabex.home.models;

/**
 * An entry of the clonable-app catalog.
 */
public class CloneAppInfo {

    public String packageName;
    public String path;
    public boolean launchFlag;
    public boolean installFlag;
    public String appName;
    public String version;
}
