/* Stand-in for com.sun.image.codec.jpeg (Sun's JPEG codec, gone from the JDK), written for EPM: writes an image as JPEG to the stream
   given to JPEGCodec.createJPEGEncoder. */
package com.sun.image.codec.jpeg;

import java.awt.image.BufferedImage;
import java.io.IOException;

public interface JPEGImageEncoder {

	void encode(BufferedImage image) throws IOException;
}
