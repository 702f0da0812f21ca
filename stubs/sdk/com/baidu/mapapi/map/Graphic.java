// Stand-in for the Baidu map SDK's Graphic: a shape with its style, for a GraphicsOverlay. Nothing is
// drawn.
package com.baidu.mapapi.map;

public class Graphic {

	public Graphic(Geometry geometry, Symbol symbol) {
	}
}
