/*
 * One multipart entry; buildCall sends the file if set, otherwise the bytes.
 */
package app.net;

import java.io.File;

public final class FormPart {
  public File file;
  public String name;
  public String fileName;
  public byte[] bytes;
  public okhttp3.MediaType mediaType;
}
