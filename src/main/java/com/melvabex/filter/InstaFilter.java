package com.melvabex.filter;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/**
 * One photo filter: the default vertex shader with a fragment shader of its own.
 */
public class InstaFilter extends GPUImageFilter {

	public InstaFilter(String fragmentShader) {
		// GPUImage's default vertex shader supplies the textureCoordinate that each fragment
		// shader reads.
		super(NO_FILTER_VERTEX_SHADER, fragmentShader);
	}
}
