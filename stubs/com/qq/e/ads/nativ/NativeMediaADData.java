// Stand-in for the Tencent GDT ad SDK's NativeMediaADData (the app only holds it as a field type; no ad is ever loaded).
package com.qq.e.ads.nativ;

public class NativeMediaADData {
}
