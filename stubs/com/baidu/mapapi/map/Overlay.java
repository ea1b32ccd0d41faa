// Stand-in for the Baidu Map SDK's overlay base class.
package com.baidu.mapapi.map;

public abstract class Overlay {
}
