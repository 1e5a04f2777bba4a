package app.net;

import java.io.File;

/**
 * One multipart entry; file takes precedence over bytes when both are set.
 */
public final class FormPart {
  public File file;
  public String name;
  public String fileName;
  public byte[] bytes;
  public kc.x_2 mediaType;
}
