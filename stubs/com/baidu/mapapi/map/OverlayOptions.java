// Stand-in for the Baidu Map SDK's overlay options base class.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
    abstract Overlay createOverlay();
}
