package fresco.source;

import com.facebook.common.internal.Files;
import com.facebook.common.internal.Preconditions;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.annotation.Nullable;

/**
 * Image data stream obtained from a file.
 */
public class FileSource implements ImageSource {

  private final File file;

  /**
   * Private so callers use create, which turns a null file into a null result instead of throwing.
   */
  private FileSource(File file) {
    this.file = Preconditions.checkNotNull(file);
  }

  /**
   * Wrap file to FileSource with null handling
   */
  public static @Nullable FileSource create(File file) {
    return file != null ? new FileSource(file) : null;
  }

  /** Returns a new {@link FileInputStream} for this file */
  @Override
  public InputStream openStream() throws IOException {
    // Each call opens a new stream that the caller must close.
    return new FileInputStream(file);
  }

  public File getFile() {
    return file;
  }

  @Override
  public boolean equals(Object o) {
    // Equality and hash follow the File pathname, so two sources for one path are equal.
    if (o != null && o instanceof FileSource) {
      FileSource fileSource = (FileSource) o;
      return this.file.equals(fileSource.file);
    }
    return false;
  }

  @Override
  public int hashCode() {
    return this.file.hashCode();
  }

  @Override
  public byte[] read() throws IOException {
    return Files.toByteArray(file);
  }

  @Override
  public long size() {
    // File.length gives 0 for a missing file rather than throwing.
    return file.length();
  }
}
