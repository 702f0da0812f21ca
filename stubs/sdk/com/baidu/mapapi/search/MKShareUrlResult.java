// Stand-in for the Baidu map SDK's MKShareUrlResult: the result of a share-link search. The MKSearch stand-in runs no such
// search; the type is only named in MKSearchListener.
package com.baidu.mapapi.search;

public class MKShareUrlResult {
}
