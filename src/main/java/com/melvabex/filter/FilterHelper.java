/*
 * Builds the photo filters from a table of GLSL fragment shaders kept parallel to msgIds, so the
 * index of a name in msgIds selects the shader at the same position. Each shader after the first
 * samples the pixel into c through the shared HEAD and writes a changed colour, and getFilter
 * wraps the chosen one in a new InstaFilter.
 */
package com.melvabex.filter;

import android.content.Context;

import com.melvabex.scamera.R;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/**
 * The seven filters of the effect screen, in the order of their names in msgIds. The first leaves
 * the photo as it is.
 */
public class FilterHelper {

	public static final int[] msgIds = { R.string.filter_original, R.string.filter_mono,
			R.string.filter_sepia, R.string.filter_warm, R.string.filter_cool,
			R.string.filter_invert, R.string.filter_vignette };

	private static final String HEAD = "varying highp vec2 textureCoordinate;\n"
			+ "uniform sampler2D inputImageTexture;\n"
			+ "void main() {\n"
			+ "    lowp vec4 c = texture2D(inputImageTexture, textureCoordinate);\n";

	/**
	 * The GLSL mat3 is filled column by column and c.rgb * mat3 dots the colour with each column,
	 * so sepia red = 0.393r + 0.769g + 0.189b. The vignette multiplies by 1 - 0.9 × the distance
	 * from the centre: 1.0 in the middle, about 0.36 at a corner, where the distance is 0.707.
	 */
	private static final String[] SHADERS = {
			GPUImageFilter.NO_FILTER_FRAGMENT_SHADER,
			HEAD + "    gl_FragColor = vec4(vec3(dot(c.rgb, vec3(0.299, 0.587, 0.114))), c.a);\n}",
			HEAD + "    gl_FragColor = vec4(c.rgb * mat3(0.393, 0.769, 0.189, 0.349, 0.686, 0.168,"
					+ " 0.272, 0.534, 0.131), c.a);\n}",
			HEAD + "    gl_FragColor = vec4(c.r * 1.1, c.g, c.b * 0.85, c.a);\n}",
			HEAD + "    gl_FragColor = vec4(c.r * 0.85, c.g, c.b * 1.1, c.a);\n}",
			HEAD + "    gl_FragColor = vec4(1.0 - c.rgb, c.a);\n}",
			HEAD + "    gl_FragColor = vec4(c.rgb * (1.0 - distance(textureCoordinate,"
					+ " vec2(0.5)) * 0.9), c.a);\n}" };

	public static InstaFilter getFilter(Context context, int index) {
		// An index outside 0 to 6 throws ArrayIndexOutOfBoundsException, and each call returns a
		// new filter.
		return new InstaFilter(SHADERS[index]);
	}
}
