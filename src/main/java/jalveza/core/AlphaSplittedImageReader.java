/*
 * Loads an image stored as a .png colour file plus an optional .pna file of the same size whose
 * gray levels become the alpha channel, and returns a TYPE_INT_ARGB BufferedImage, keeping results
 * in a static cache. read checks the cache, reads the raw files, converts each one to ARGB through
 * make_32bit_argb and then merges the alpha in with apply_alpha. make_32bit_argb tries specialised
 * loaders in a fixed order; each one returns false unless the source layout matches, and a generic
 * per-pixel copy runs if a loader throws. Without a .pna, pixels equal to the top-left one are
 * left fully transparent.
 */
package jalveza.core;

import java.awt.color.ColorSpace;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.ComponentColorModel;
import java.awt.image.DataBuffer;
import java.awt.image.DataBufferByte;
import java.awt.image.DataBufferInt;
import java.awt.image.DirectColorModel;
import java.awt.image.IndexColorModel;
import java.awt.image.MultiPixelPackedSampleModel;
import java.awt.image.PixelInterleavedSampleModel;
import java.awt.image.SampleModel;
import java.awt.image.SinglePixelPackedSampleModel;
import java.io.File;
import java.io.IOException;

import jalveza.Main;

public class AlphaSplittedImageReader extends AlphaSplittedImage {

	/**
	 * Shared by all calls to read; lookups use the directory and basename.
	 */
	static AlphaSplittedImageCache cache = new AlphaSplittedImageCache();

	public static BufferedImage read(File dir, String basename)
			throws IOException {
		
		File pngfile = new File(dir, basename + ".png");
		File pnafile = new File(dir, basename + ".pna");
		
		// The .png must exist even for a cached image, because this check runs before the cache is
		// consulted.
		if (!pngfile.isFile())
			throw new RuntimeException("Failed to read: " + pngfile.toString());

		BufferedImage cached;
		// On a hit the cached image is returned and neither file is read again.
		if ((cached = cache.cache(dir, basename)) != null) {
			Main.log("This image is in a cache: "+dir+"/"+ basename + ".png (and .pna if exists)");
			return cached;
		}
		
		Main.log("Attempt to load image: " + pngfile.getAbsolutePath());
		long t = System.currentTimeMillis();

		BufferedImage png = cache.raw_read(pngfile);
		BufferedImage result = null;

		if (pnafile.isFile()) {
			BufferedImage pna = cache.raw_read(pnafile);
			if (png.getWidth() == pna.getWidth()
					&& png.getHeight() == pna.getHeight()) {

				// Both images are converted without masking, so when a .pna is present
				// transparency comes only from its values and not from the top-left colour.
				BufferedImage base = make_32bit_argb(png, false);
				BufferedImage alpha = make_32bit_argb(pna, false);

				apply_alpha(base, alpha);

				result = base;
			} else {
				Main.error("Image size differs: [" + pngfile + "] v.s. ["
						+ pnafile + ']');
			}

		} else {
			// With no .pna, masking by the top-left pixel is the only source of transparency.
			result = make_32bit_argb(png, true);
		}

		Main.log("... took " + (System.currentTimeMillis() - t)
				+ " milliseconds.");

		// The result is handed to the cache, and whatever the cache returns is what the caller
		// gets.
		return cache.cache(dir, basename, result);
	}

	/**
	 * Both images must come from make_32bit_argb with equal sizes, so their int arrays line up
	 * index for index. The alpha is taken from the blue byte of each .pna pixel. A gray .pna has
	 * equal R, G and B, so a gray level of 128 (0xff808080) puts 0x80 into the top byte of the
	 * colour pixel, and that pixel's RGB bits are kept.
	 */
	protected static void apply_alpha(BufferedImage base_img, BufferedImage alpha_img) {

		int[] base_data = ((DataBufferInt) base_img.getRaster().getDataBuffer())
				.getData();
		int[] alpha_data = ((DataBufferInt) alpha_img.getRaster()
				.getDataBuffer()).getData();

		for (int i = 0; i < base_data.length; i++) {
			base_data[i] = (((alpha_data[i] & 0xff) << 24) | (base_data[i] & 0x00ffffff));
		}
	}

	/**
	 * A new TYPE_INT_ARGB image starts as all zero, so every pixel a loader skips because of
	 * topleft_mask stays transparent black (0x00000000). The loaders are joined with a
	 * short-circuit ||, so the first one whose layout checks pass does the whole copy and the
	 * later ones never run.
	 */
	protected static BufferedImage make_32bit_argb(BufferedImage src, boolean topleft_mask) {
		BufferedImage dst = new BufferedImage(src.getWidth(), src.getHeight(),
				BufferedImage.TYPE_INT_ARGB);

		ColorModel src_cmodel = src.getColorModel();
		SampleModel src_smodel = src.getSampleModel();
		DataBuffer src_dbuf = src.getRaster().getDataBuffer();

		ColorModel dst_cmodel = dst.getColorModel();
		SampleModel dst_smodel = dst.getSampleModel();
		DataBuffer dst_dbuf = dst.getRaster().getDataBuffer();

		try {
			if (   load_8bits_index_onto_direct_argb(
					src_cmodel, src_smodel, src_dbuf,
					dst_cmodel, dst_smodel, dst_dbuf,
					dst, src, topleft_mask)
				|| load_3bytes_rgb_onto_direct_argb(
					src_cmodel, src_smodel, src_dbuf,
					dst_cmodel, dst_smodel, dst_dbuf,
					dst, src, topleft_mask)
				|| load_nbits_index_onto_direct_argb(
					src_cmodel, src_smodel, src_dbuf,
					dst_cmodel, dst_smodel, dst_dbuf,
					dst, src, topleft_mask)
				|| fallback_load_any_onto_direct_argb(
					src_cmodel, src_smodel, src_dbuf,
					dst_cmodel, dst_smodel, dst_dbuf,
					dst, src, topleft_mask)
			) {
				;
			} else {
				fallback_load(dst, src, topleft_mask);
			}
		} catch (Exception e) {
			// An exception from a loader, such as one of the length checks below, is printed and
			// fallback_load then does the copy again.
			e.printStackTrace();
			fallback_load(dst, src, topleft_mask);
		}

		return dst;
	}

	/**
	 * Handles sources with one byte per pixel, each byte an index into a palette. The palette that
	 * getRGBs fills carries each entry's own alpha, so palette transparency passes through as well
	 * as the mask.
	 */
	protected static boolean load_8bits_index_onto_direct_argb(
			ColorModel src_cmodel, SampleModel src_smodel,
			DataBuffer src_dbuf,
			ColorModel dst_cmodel, SampleModel dst_smodel,
			DataBuffer dst_dbuf,
			BufferedImage newimage, BufferedImage png,
			boolean topleft_mask
	) {

		if (src_cmodel instanceof IndexColorModel
				&& src_cmodel.getColorSpace().getType() == ColorSpace.TYPE_RGB
				&& src_cmodel.getPixelSize() == 8

				&& src_dbuf instanceof DataBufferByte
				&& src_smodel.getNumBands() == 1

				&& dst_cmodel instanceof DirectColorModel
				&& dst_smodel instanceof SinglePixelPackedSampleModel
				&& dst_dbuf instanceof DataBufferInt) {
			Main.log("Optimize: src = Index 8bit :: dest = Direct ARGB 32bit");

			byte[] src = ((DataBufferByte) src_dbuf).getData();
			int[] dest = ((DataBufferInt) dst_dbuf).getData();

			// The lengths match only when rows have no padding, which the loop relies on because
			// it reads pixel i straight from byte i.
			if (src.length != dest.length)
				throw new RuntimeException("src.length(" + src.length
						+ ") != dest.length(" + dest.length
						+ ")... don't you know why?");

			// The top-left pixel is byte 0. The mask compares raw palette indices, so two entries
			// holding the same colour are not treated as equal.
			byte bg_pix = src[0];

			int[] map = new int[((IndexColorModel) src_cmodel).getMapSize()];
			((IndexColorModel) src_cmodel).getRGBs(map);

			for (int i = 0; i < src.length; i++) {
				byte src_pix = src[i];
				if (!topleft_mask || src_pix != bg_pix) {
					// The & 0xff turns the signed byte into an index from 0 to 255; for example,
					// byte -56 becomes 200.
					dest[i] = map[src_pix & 0xff];
				}
			}

			return true;
		}

		return false;
	}

	/**
	 * Expects three bytes per pixel, in the order the band offsets give, with no row padding.
	 */
	protected static boolean load_3bytes_rgb_onto_direct_argb(
			ColorModel src_cmodel, SampleModel src_smodel,
			DataBuffer src_dbuf,
			ColorModel dst_cmodel, SampleModel dst_smodel,
			DataBuffer dst_dbuf,
			BufferedImage newimage, BufferedImage png,
			boolean topleft_mask
	) {

		if (src_cmodel instanceof ComponentColorModel
				&& src_cmodel.getColorSpace().getType() == ColorSpace.TYPE_RGB
				&& src_cmodel.getPixelSize() == 24

				&& src_smodel instanceof PixelInterleavedSampleModel
				&& src_smodel.getNumBands() == 3

				&& src_dbuf instanceof DataBufferByte

				&& dst_cmodel instanceof DirectColorModel
				&& dst_smodel instanceof SinglePixelPackedSampleModel
				&& dst_dbuf instanceof DataBufferInt
		) {
			Main.log("Optimize: src = RGB 24bit :: dest = Direct ARGB 32bit");

			byte[] src = ((DataBufferByte) src_dbuf).getData();
			int[] dest = ((DataBufferInt) dst_dbuf).getData();

			if (src.length != (dest.length * 3))
				throw new RuntimeException("src.length(" + src.length
						+ ") != dest.length(" + dest.length
						+ ") * 3... don't you know why?");

			// The band offsets say where R, G and B sit in each pixel: 0,1,2 for RGB order, 2,1,0
			// for the BGR order that ImageIO gives.
			int[] off = ((PixelInterleavedSampleModel) src_smodel).getBandOffsets();
			// The three bytes of the top-left pixel are the background that masking compares
			// against.
			byte bg_r = src[off[0]];
			byte bg_g = src[off[1]];
			byte bg_b = src[off[2]];

			// i walks the bytes three at a time while j counts pixels, so pixel j starts at byte
			// 3j.
			for (int i = 0, j = 0; i < src.length; i += 3, j++) {
				byte src_r = src[i+off[0]];
				byte src_g = src[i+off[1]];
				byte src_b = src[i+off[2]];
				if (!topleft_mask || src_r != bg_r || src_g != bg_g || src_b != bg_b ) {
					// The output is always opaque. For example, with offsets 2,1,0 the bytes 0x10,
					// 0x20, 0x30 give R=0x30, G=0x20, B=0x10 and ARGB 0xff302010.
					int argb = 0xff000000
						| ((src_r & 0xff) << 16)
						| ((src_g & 0xff) << 8)
						| ((src_b & 0xff) << 0)
					;
					dest[j] = argb;
				}
			}

			return true;
		}

		return false;
	}
	
	protected static boolean load_nbits_index_onto_direct_argb(
			ColorModel src_cmodel, SampleModel src_smodel,
			DataBuffer src_dbuf,
			ColorModel dst_cmodel, SampleModel dst_smodel,
			DataBuffer dst_dbuf,
			BufferedImage newimage, BufferedImage png,
			boolean topleft_mask
	) {

		// Handles palettes of up to eight bits with several pixels packed into each byte, the
		// first pixel in the high bits. A data bit offset of zero means the image starts at the
		// top bit of byte 0.
		if (src_cmodel instanceof IndexColorModel
				&& src_cmodel.getColorSpace().getType() == ColorSpace.TYPE_RGB
				&& src_cmodel.getPixelSize() <= 8

				&& src_dbuf instanceof DataBufferByte
				&& src_smodel instanceof MultiPixelPackedSampleModel
				&& src_smodel.getNumBands() == 1
				&& ((MultiPixelPackedSampleModel)src_smodel).getDataBitOffset() == 0

				&& dst_cmodel instanceof DirectColorModel
				&& dst_smodel instanceof SinglePixelPackedSampleModel
				&& dst_dbuf instanceof DataBufferInt) {

			int nbits = src_cmodel.getPixelSize();
			// For 2-bit pixels the mask is 3. For 8-bit pixels the shift loop below runs once per
			// byte.
			int bitmask = ((1 << nbits) - 1);

			Main.log("Optimize: src = Index 1bit :: dest = Direct ARGB 32bit");

			byte[] src = ((DataBufferByte) src_dbuf).getData();
			int[] dest = ((DataBufferInt) dst_dbuf).getData();

			// The top-left pixel sits in the highest nbits of byte 0. The mask drops the sign bits
			// that shifting a signed byte brings in.
			int bg_pix = (src[0] >> (8-nbits)) & bitmask;
			int[] map = new int[((IndexColorModel) src_cmodel).getMapSize()];
			((IndexColorModel) src_cmodel).getRGBs(map);

			int width = png.getWidth();
			int height = png.getHeight();
			int scanline_stride = ((MultiPixelPackedSampleModel)src_smodel).getScanlineStride();

			// Each row starts at a multiple of the scanline stride in bytes, so padding bits after
			// a row's last pixel are skipped. dest_i runs on without gaps because the destination
			// rows have no padding.
			for (int y = 0, row_start = 0, dest_i = 0; y < height; y++, row_start += scanline_stride) {
				for (int x = 0, i = row_start; x < width; i++) {
					// j is the shift for each pixel in byte i, highest first. With 2-bit pixels j
					// takes 6, 4, 2 and 0, so byte 0xD2 yields indices 3, 1, 0 and 2. The x <
					// width test stops partway through a byte at the end of a row.
					for (int j = 8 - nbits; j >= 0 && x < width; j-= nbits, x++, dest_i++) {
						int src_pix = (src[i] >> j) & bitmask;
						if (!topleft_mask || src_pix != bg_pix) {
							dest[dest_i] = map[src_pix];
						}
					}
				}
			}

			return true;
		}

		return false;
	}

	protected static boolean fallback_load_any_onto_direct_argb(
			ColorModel src_cmodel, SampleModel src_smodel,
			DataBuffer src_dbuf,
			ColorModel dst_cmodel, SampleModel dst_smodel,
			DataBuffer dst_dbuf,
			BufferedImage newimage, BufferedImage png,
			boolean topleft_mask
	) {

		// Only the destination layout is checked, since source pixels are read through the source
		// colour model whatever their layout.
		if (   dst_cmodel instanceof DirectColorModel
			&& dst_dbuf instanceof DataBufferInt
		) {
			Main.log("Optimize: src = ANY :: dest = Direct ARGB 32bit\n          "
				+src_dbuf.getClass()+"\n          +-- "+src_dbuf);
			Main.log(describe_color_model(src_cmodel));
			Main.log(describe_sample_model(src_smodel));

			Object bg_pixel = png.getRaster().getDataElements(0,0,null);
			// A source with a single 8-bit component is read as gray through argb_of.
			boolean gray = src_cmodel.getNumComponents() == 1 && src_cmodel.getComponentSize(0) == 8;
			int bg_compo = argb_of(png, 0, 0, bg_pixel, gray);

			// One data-elements array is reused for every pixel; getDataElements fills it in
			// place.
			Object src_pixel = png.getRaster().getDataElements(0,0,null);

			int[] dest = ((DataBufferInt) dst_dbuf).getData();
			int dest_i = 0;

			int width = png.getWidth();
			int height = png.getHeight();
			for (int y = 0; y < height; y++)
				for (int x = 0; x < width; x++) {
					png.getRaster().getDataElements(x,y,src_pixel);
					int src_compo = argb_of(png, x, y, src_pixel, gray);

					int src_r = (src_compo >> 16) & 0xff;
					int src_g = (src_compo >>  8) & 0xff;
					int src_b = (src_compo      ) & 0xff;

					// The mask compares the full ARGB of each pixel, alpha included, with the
					// top-left one. The written pixel is always opaque, so source alpha is not
					// carried over.
					if (!topleft_mask || src_compo != bg_compo) {
						int argb = 0xff000000 | (src_r << 16) | (src_g << 8) | (src_b << 0);
						dest[dest_i] = argb;
					}

					// dest_i also advances for skipped pixels, which keeps it equal to y * width +
					// x.
					dest_i ++;
				}

			return true;
		}

		return false;
	}

	/**
	 * The ARGB value of the pixel at (x, y), whose data elements are in pixel. An 8-bit gray
	 * sample is taken as it is stored: getRGB would treat it as linear gray and brighten it, so a
	 * .pna's alpha of 128 would come back as 188.
	 */
	static int argb_of(BufferedImage png, int x, int y, Object pixel, boolean gray) {
		// Multiplying by 0x010101 copies the sample into R, G and B; for example, 128 becomes
		// 0x808080.
		return gray ? (0xff000000 | png.getRaster().getSample(x,y,0) * 0x010101)
			: png.getColorModel().getRGB(pixel);
	}

	/**
	 * Each pixel is converted to ARGB by the source colour model and then back into data elements
	 * by the destination colour model, so this works for any pair of layouts at the cost of speed.
	 * Gray sources go through getRGB here, without the handling in argb_of.
	 */
	protected static void fallback_load(BufferedImage newimage, BufferedImage png, boolean topleft_mask) {
		Main.log(
			"GOD DAMN! All our attempts to optimize has been failed. Using the final fallback...\n    "
			+png.getRaster().getDataBuffer().getClass()
		);
		Main.log(describe_color_model(png.getColorModel()));
		Main.log(describe_sample_model(png.getSampleModel()));

		Object bg_pixel = png.getRaster().getDataElements(0,0,null);
		int bg_compo = png.getColorModel().getRGB(bg_pixel);

		Object src_pixel = png.getRaster().getDataElements(0,0,null);
		Object dst_pixel = newimage.getRaster().getDataElements(0,0,null);

		// For the destination's ARGB colour model the components come in the order R, G, B, A,
		// which the four assignments below fill.
		int dst_compo[] = newimage.getColorModel().getComponents(dst_pixel, null, 0);

		int width = png.getWidth();
		int height = png.getHeight();
		for (int y = 0; y < height; y++)
			for (int x = 0; x < width; x++) {

				png.getRaster().getDataElements(x,y,src_pixel);
				int src_compo = png.getColorModel().getRGB(src_pixel);
				
				int src_r = (src_compo >> 16) & 0xff;
				int src_g = (src_compo >>  8) & 0xff;
				int src_b = (src_compo      ) & 0xff;

				if (!topleft_mask || src_compo != bg_compo) {
					dst_compo[0] = src_r;
					dst_compo[1] = src_g;
					dst_compo[2] = src_b;
					dst_compo[3] = 0xff;

					newimage.getColorModel().getDataElements(dst_compo, 0, dst_pixel);
					newimage.getRaster().setDataElements(x,y, dst_pixel);
				}
			}
	}
	
}
