/* Stand-in for com.sun.image.codec.jpeg (Sun's JPEG codec, gone from the JDK), written for EPM: reads a JPEG image from the stream given
   to JPEGCodec.createJPEGDecoder. */
package com.sun.image.codec.jpeg;

import java.awt.image.BufferedImage;
import java.io.IOException;

public interface JPEGImageDecoder {

	BufferedImage decodeAsBufferedImage() throws IOException;
}
