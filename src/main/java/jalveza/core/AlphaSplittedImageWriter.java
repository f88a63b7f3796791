/*
 * Splits an ARGB image into the .png and .pna pair that the reader merges back: an opaque RGB
 * image, plus a gray image of the alpha values when need_pna asks for one. When no .pna is needed,
 * an existing one is deleted so it cannot be applied to the new colours.
 */
package jalveza.core;

import java.awt.image.BufferedImage;
import java.awt.image.DataBufferByte;
import java.awt.image.DataBufferInt;
import java.io.File;
import java.io.IOException;
import java.text.MessageFormat;

import javax.imageio.ImageIO;

import jalveza.Main;

public class AlphaSplittedImageWriter extends AlphaSplittedImage {

	public static void write(File dir, String basename, BufferedImage image) throws IOException {

		File pngfile = new File(dir, basename + ".png");
		File pnafile = new File(dir, basename + ".pna");

		Main.log("Attempt to write image: " + pngfile.getAbsolutePath());
		long t = System.currentTimeMillis();

		write(pngfile, extract_rgb(image));
		if (need_pna(image)) {
			write(pnafile, extract_alpha(image));
		} else {
			if (pnafile.exists())
				pnafile.delete();
		}

		Main.log("... took " + (System.currentTimeMillis() - t)
				+ " milliseconds.");
	}

	/**
	 * src must be backed by an int array, as a TYPE_INT_ARGB image is.
	 */
	protected static BufferedImage extract_rgb(BufferedImage src) {
		BufferedImage dst = new BufferedImage(src.getWidth(), src.getHeight(),
				BufferedImage.TYPE_INT_RGB);

		int[] src_data = ((DataBufferInt) src.getRaster().getDataBuffer())
				.getData();
		int[] dst_data = ((DataBufferInt) dst.getRaster().getDataBuffer())
				.getData();

		// find the first RGB value not used by any opaque pixel; it stands for transparency
		int transparent_rgb;
		// Each candidate costs a full scan of the image, and only pixels with nonzero alpha count
		// as using it. For example, if the opaque pixels use only 0x000000 and 0x000001, the
		// search stops at 0x000002.
		seek_rgb: for (transparent_rgb = 0x000000; transparent_rgb <= 0xffffff; transparent_rgb++) {

			Main.log(MessageFormat.format("scan: R={0} G={1} B={2}",
					Integer.toString((transparent_rgb >> 16) & 0xff),
					Integer.toString((transparent_rgb >> 8) & 0xff),
					Integer.toString(transparent_rgb & 0xff)));

			boolean found = false;
			search_rgb: for (int i = 0; i < src_data.length; i++) {
				int alpha = (src_data[i] >> 24) & 0xff;

				int rgb = src_data[i] & 0x00ffffff;
				if (alpha != 0 && rgb == transparent_rgb) {
					found = true;
					break search_rgb;
				}
			}
			if (!found) {
				Main.log("  is not used.");
				break seek_rgb;
			}
		}

		for (int i = 0; i < src_data.length; i++) {
			int alpha = (src_data[i] >> 24) & 0xff;

			// All fully transparent pixels take the unused colour, so none of them can match an
			// opaque pixel.
			if (alpha == 0) {
				dst_data[i] = transparent_rgb;
			} else {
				int rgb = src_data[i] & 0x00ffffff;
				dst_data[i] = rgb;
			}
		}

		return dst;
	}

	static BufferedImage extract_alpha(BufferedImage src) {

		BufferedImage dst = new BufferedImage(src.getWidth(), src.getHeight(),
				BufferedImage.TYPE_BYTE_GRAY);

		int[] src_data = ((DataBufferInt) src.getRaster().getDataBuffer())
				.getData();
		byte[] dst_data = ((DataBufferByte) dst.getRaster().getDataBuffer())
				.getData();

		// The gray raster holds one byte per pixel in the same order, so index i matches.
		for (int i = 0; i < src_data.length; i++) {
			int alpha = (src_data[i] >> 24) & 0xff;
			dst_data[i] = (byte) alpha;
		}

		return dst;
	}

	protected static void write(File outfile, BufferedImage image)
			throws IOException {

		ImageIO.write(image, "png", outfile);
	}
}
