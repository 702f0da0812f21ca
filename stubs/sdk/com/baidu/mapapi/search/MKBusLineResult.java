// Stand-in for the Baidu map SDK's MKBusLineResult: the result of a bus line search. The MKSearch stand-in runs no such
// search; the type is only named in MKSearchListener.
package com.baidu.mapapi.search;

public class MKBusLineResult {
}
