// Stand-in for the Baidu map SDK: a change of the map status.
package com.baidu.mapapi.map;

public class MapStatusUpdate {
    private final MapStatus status;

    MapStatusUpdate(MapStatus status) {
        this.status = status;
    }

    MapStatus applyTo(MapStatus current) {
        return new MapStatus(status.target != null ? status.target : current.target,
                Float.isNaN(status.zoom) ? current.zoom : status.zoom);
    }
}
