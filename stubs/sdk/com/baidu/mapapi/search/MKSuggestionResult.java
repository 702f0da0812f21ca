// Stand-in for the Baidu map SDK's MKSuggestionResult: the result of a place-name suggestion search. The MKSearch stand-in runs no such
// search; the type is only named in MKSearchListener.
package com.baidu.mapapi.search;

public class MKSuggestionResult {
}
