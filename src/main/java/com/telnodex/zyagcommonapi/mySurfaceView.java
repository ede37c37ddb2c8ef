/*
 * A plain SurfaceView subclass with the constructor that layout inflation calls, so a layout can
 * name it; it adds no behavior.
 */
package com.telnodex.zyagcommonapi;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

/**
 * The surface that the video ad's layout plays on.
 */
public class mySurfaceView extends SurfaceView {
	public mySurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
