/*
 * Entry points for the alpha-split image format: reading and writing are passed on to
 * AlphaSplittedImageReader and AlphaSplittedImageWriter after assertion checks. The remaining
 * static helpers are for diagnostics: they render colour and sample models as indented text trees
 * and test whether an image's alpha needs more than fully on or off.
 */
package jalveza.core;

import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.DataBufferInt;
import java.awt.image.PixelInterleavedSampleModel;
import java.awt.image.SampleModel;
import java.io.File;
import java.io.IOException;

/**
 * Handles the imaging format created via separating the alpha channel from a '.png' image.
 * @see AlphaSplittedImageReader
 * @see AlphaSplittedImageWriter
 */
public class AlphaSplittedImage {
    
    public static BufferedImage read (File dir, String basename) throws IOException {
	// These checks run only when assertions are enabled with -ea; otherwise a null argument
	// reaches the reader unchecked.
	assert(dir != null);
	assert(basename != null);
	return AlphaSplittedImageReader.read(dir,basename);
    }

    static void write (File dir, String basename, BufferedImage image) throws IOException {
	assert(dir != null);
	assert(basename != null);
	assert(image != null);
	AlphaSplittedImageWriter.write(dir,basename,image);
    }
    
    public static String stringify_int_array (int[] array) {
	// Joins elements with ", ", so {1, 2, 3} becomes "1, 2, 3" and an empty array yields an empty
	// string; the separator is added only once a number is already in the buffer.
	StringBuffer buf = new StringBuffer();
	for (int i = 0; i < array.length; i++) {
	    if (buf.length() > 0) {
		buf.append(", ");
	    }
	    buf.append(Integer.toString(array[i]));
	}
	return buf.toString();
    }

    public static String describe_color_model (ColorModel cmodel) {
	String basic_info = new StringBuffer("Class: ").append(cmodel.getClass().getName()).
	    append("\n|-- ColorSpace Type: ").append(cmodel.getColorSpace().getType()).
	    append("\n|-- NumComponents  : ").append(cmodel.getNumComponents()).
	    append("\n|-- TransferType   : ").append(cmodel.getTransferType()).
	    append("\n|-- PixelSize      : ").append(cmodel.getPixelSize()).
	    append("\n|-- hasAlpha       : ").append (cmodel.hasAlpha() ? "yes" : "no").
	    append("\n`-- isAlphaPremultiplied: ").append(cmodel.isAlphaPremultiplied() ? "yes" : "no").toString();
	return  basic_info;
    }

    public static String describe_sample_model (SampleModel smodel) {
	String basic_info = new StringBuffer("Class: ").append(smodel.getClass().getName()).
	    append("\n|-- DataType  : ").append(smodel.getDataType()).
	    append("\n|-- Width     : ").append(smodel.getWidth()).append("  Height: ").append(smodel.getHeight()).
	    append("\n|-- NumBands  : ").append(smodel.getNumBands()).
	    append("\n`-- SampleSize: ").append(stringify_int_array(smodel.getSampleSize())).toString();
	// Interleaved models get an extra nested block with pixel stride, scanline stride and band
	// offsets; other sample models get only the common fields.
	if (smodel instanceof PixelInterleavedSampleModel) {
	    PixelInterleavedSampleModel pixelModel = (PixelInterleavedSampleModel)smodel;
	    return new StringBuffer().append(basic_info).
		append("\n `+-- PixelStride   : ").append(pixelModel.getPixelStride()).
		append("\n  |-- ScanlineStride: ").append(pixelModel.getScanlineStride()).
		append("\n  `-- BandOffsets   : ").
		append(stringify_int_array(pixelModel.getBandOffsets())).toString();
	}
	else {
	    return basic_info;
	}
    }

    // true when some pixel is neither fully opaque nor fully transparent
    public static boolean need_pna (BufferedImage image) {
	// The cast requires an int-backed raster, where each array element is one packed pixel with
	// alpha in the top byte; other buffer types throw ClassCastException.
	int[] data = ((DataBufferInt)(image.getRaster().getDataBuffer())).getData();
	for (int i = 0; i < data.length; i++) {
	    // Shifting right 24 and masking with 0xff extracts alpha: 0x80FFFFFF gives 128 and returns
	    // true, while 0xFF000000 gives 255 and the loop continues.
	    int alpha = (data[i] >> 24) & 0xff;
	    if ((alpha != 255) && (alpha != 0)) {
		return true;
	    }
	}
	return false;
    }
    
}
