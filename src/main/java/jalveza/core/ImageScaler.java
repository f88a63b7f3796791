/*
 * Shrinks an image with a box filter: each destination pixel is the truncated per-channel mean of
 * the block of source pixels it covers, written shifted by the offset. Only scales up to 1.0 and
 * non-negative offsets are accepted. Both images must be backed by DataBufferInt, or the casts
 * throw ClassCastException. Indexing as row times width plus column treats each int array as
 * packed 32-bit pixels with rows exactly one image width apart. At scale 1.0 every block is a
 * single pixel, so the source is copied.
 */
package jalveza.core;

import java.awt.image.BufferedImage;
import java.awt.image.DataBuffer;
import java.awt.image.DataBufferInt;

public class ImageScaler {

    // ------------------------------------------------------------

    public static void scale(int offset_x, 
			     int offset_y, 
			     double scale, 
			     BufferedImage src_img, 
			     BufferedImage dst_img) {

	// scaling up is not supported
	if (scale > 1.0)
	    throw new RuntimeException(new StringBuffer("Scaling up is not supported: ").append(scale).toString());

	if (offset_x < 0 || offset_y < 0)
	    throw new RuntimeException(new StringBuffer("Moving up or left are not supported: ").
				       append(offset_x).
				       append(", ").
				       append(offset_y).
				       toString());

	// src and dst DataBufferInt
        DataBuffer src_dbuf = src_img.getRaster().getDataBuffer();
        DataBuffer dst_dbuf = dst_img.getRaster().getDataBuffer();

	// src and dst ARGB
	int[] src = ((DataBufferInt)src_dbuf).getData();
	int[] dst = ((DataBufferInt)dst_dbuf).getData();

	int src_width = src_img.getWidth();
	int src_height = src_img.getHeight();

	int dst_width = dst_img.getWidth();
	int dst_height = dst_img.getHeight();

	// channel sums
	int a, r, g, b;
	double inv_scale = 1 / scale;
	int dst_y_max, dst_x_max;
	int src_x_min, src_x_max, src_y_min, src_y_max;

	// limit the destination rows to the scaled source height
	dst_y_max = dst_height - offset_y;
	if (dst_y_max * inv_scale > src_height)
	    dst_y_max = (int)(src_height * scale);
	for (int dst_y = 0; dst_y < dst_y_max; dst_y++) {
	    // src_y_min and src_y_max are adjusted inside image
	    src_y_min = (int)Math.floor(dst_y * inv_scale);
	    // Scale 0.5 maps row 3 to source rows 6..7; scale 0.4 maps row 1 to floor(2.5)=2 through
	    // ceil(5)-1=4.
	    src_y_max = (int)Math.ceil((dst_y + 1) * inv_scale) - 1;
	    // Blocks at the bottom edge are cut to the last source row; if the block starts past it,
	    // only that last row is used.
	    if (src_y_max >= src_height) 
		src_y_max = src_height - 1;
	    if (src_y_min > src_y_max) 
		src_y_min = src_y_max;

	    // limit the destination columns to the scaled source width
	    dst_x_max = dst_width - offset_x;
	    // Same bound as the rows, recomputed on every row although it never changes.
	    if (dst_x_max * inv_scale > src_width)
		dst_x_max = (int)(src_width * scale);
	    for (int dst_x = 0; dst_x < dst_x_max; dst_x++) {
		// src_x_min and src_x_max are adjusted inside image
		src_x_min = (int)Math.floor(dst_x * inv_scale);
		src_x_max = (int)Math.ceil((dst_x + 1) * inv_scale) - 1;
		if (src_x_max >= src_width) 
		    src_x_max = src_width - 1;
		if (src_x_min > src_x_max)
		    src_x_min = src_x_max;

		// average coloring with alpha over
		// (src_x_min..src_x_max, src_y_min..src_y_max)
		a = 0; r = 0; g = 0; b = 0;
		int pixel;
		for (int y = src_y_min; y <= src_y_max; y++) {
		    for (int x = src_x_min; x <= src_x_max; x++) {
			pixel = src[(y * src_width) + x];
			// The mask is needed because >> copies the sign bit, which would make alpha negative
			// for values of 128 and above.
			a += (pixel >> 24) & 0xff;
			r += (pixel >> 16) & 0xff;
			g += (pixel >> 8) & 0xff;
			b += pixel & 0xff;
		    }
		}
		// Blocks can differ in size (2 or 3 rows at scale 0.4), so each is divided by its own
		// pixel count.
		int n_pixels = (src_y_max - src_y_min + 1) * (src_x_max - src_x_min + 1);
		a /= n_pixels;
		r /= n_pixels;
		g /= n_pixels;
		b /= n_pixels;

		// Channels are averaged independently, so alpha is not used to weight the color sums.
		dst[((dst_y + offset_y) * dst_width) + (dst_x + offset_x)] = (a << 24) | (r << 16) | (g << 8) | b;
	    }
	}
    }

}
