// Stand-in for the Baidu map SDK's MKAddrInfo: the result of an address search (reverse geocoding). The MKSearch stand-in runs no such
// search; the type is only named in MKSearchListener.
package com.baidu.mapapi.search;

public class MKAddrInfo {
}
