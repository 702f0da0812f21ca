// Stand-in for the Umeng update SDK's UpdateResponse: the details of an available update. The
// UmengUpdateAgent stand-in never finds one, so none is made.
package com.umeng.update;

public class UpdateResponse {

	private UpdateResponse() {
	}
}
