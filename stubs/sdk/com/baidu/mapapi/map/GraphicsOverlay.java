// Stand-in for the Baidu map SDK's GraphicsOverlay: the overlay that would draw shapes. Nothing is
// drawn.
package com.baidu.mapapi.map;

public class GraphicsOverlay extends Overlay {

	public GraphicsOverlay(MapView mapView) {
	}

	public void setData(Graphic graphic) {
	}
}
