/* Stand-in for com.sun.image.codec.jpeg (Sun's JPEG codec, gone from the JDK), written for EPM: makes JPEG decoders and encoders that
   hand on to javax.imageio. */
package com.sun.image.codec.jpeg;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import javax.imageio.ImageIO;

public class JPEGCodec {

	public static JPEGImageDecoder createJPEGDecoder(InputStream source) {
		return () -> {
			BufferedImage image = ImageIO.read(source);
			if (image == null)
				throw new IOException("The stream holds no image javax.imageio can read");
			return image;
		};
	}

	public static JPEGImageEncoder createJPEGEncoder(OutputStream destination) {
		return image -> {
			if (!ImageIO.write(image, "jpg", destination))
				throw new IOException("javax.imageio has no JPEG writer for images of type " + image.getType());
		};
	}
}
