package fresco.source;

import com.facebook.common.internal.Preconditions;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Image data stream obtained from a byte array.
 */
public class ByteArraySource implements ImageSource {
  private final byte[] data;

  public ByteArraySource(byte[] data) {
    // Null data fails here at construction rather than on first read.
    this.data = Preconditions.checkNotNull(data);
  }

  @Override
  public InputStream openStream() throws IOException {
    return new ByteArrayInputStream(data);
  }

  @Override
  public byte[] read() {
    // Returns the stored array itself, so callers that modify it change this source.
    return data;
  }

  @Override
  public long size() {
    return data.length;
  }
}
