// Stand-in for the Baidu map SDK's MKPoiResult: the result of a point-of-interest search. The MKSearch stand-in runs no such
// search; the type is only named in MKSearchListener.
package com.baidu.mapapi.search;

public class MKPoiResult {
}
