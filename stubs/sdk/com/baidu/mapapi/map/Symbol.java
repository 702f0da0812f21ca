// Stand-in for the Baidu map SDK's Symbol: the style of a Graphic, with its Color (an inner class)
// and Stroke. Nothing is drawn.
package com.baidu.mapapi.map;

public class Symbol {

	public void setSurface(Color color, int status, int lineWidth, Stroke stroke) {
	}

	public class Color {

		public int alpha;

		public Color(int argb) {
			alpha = argb >>> 24;
		}
	}

	public static class Stroke {

		public Stroke(int width, Color color) {
		}
	}
}
