// Stand-in for the Baidu search SDK: a point of interest near a searched place.
package com.baidu.mapapi.search.core;

/**
 * Only the name is kept; the SDK's address, uid and location fields are absent.
 */
public class PoiInfo {
    public String name;
}
