package fresco.source;

import java.io.IOException;
import java.io.InputStream;

/**
 * Represents a source of image data.
 */
public interface ImageSource {
  /**
   * Returns a new stream from which the image data is available.
   */
  InputStream openStream() throws IOException;

  /** Returns image data as byte array */
  byte[] read() throws IOException;

  /**
   * Returns length of the image data.
   */
  long size();
}
