/*
 * Builds the body of a request that carries one, then turns it into a call. Content is gathered
 * first through fromObject, fromJsonObject, addFile, addBytes or the fields map, and the mediaType
 * field records which form was chosen. buildCall then reads mediaType to pick one of three bodies:
 * a multipart body, a requestBody set earlier, or a URL-encoded form. addFile and addBytes set
 * mediaType to kc.z.g unless isMultipart already holds.
 */
package app.net;

import android.util.Log;

import com.tencent.cloud.huiyansdkface.okio.ByteString;

import app.wrapper.TypedHolder;
import convert.JsonConverter;
import app.util.k0_2;
import json.Json;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import kc.b0_2;
import kc.f0_2;
import kc.g0_2;
import kc.h0_2;
import kc.i0_2;
import kc.y;

public final class BodyRequest extends HttpRequest {
  /**
   * Body passed on for the request; buildCall sets it, or fromObject and fromJsonObject set it
   * earlier. It must be non-null when mediaType is set but not multipart.
   */
  public k0_2 requestBody;
  /**
   * FormPart entries queued by addFile and addBytes; only the multipart branch of buildCall reads
   * them.
   */
  public ArrayList parts;
  /**
   * Name to value pairs. In multipart they become parts without a file name, otherwise a
   * URL-encoded form; null values are skipped in both.
   */
  public HashMap fields;
  /**
   * Chooses the branch buildCall takes; null means a URL-encoded form, or the preset lc.c_2.c when
   * there are no fields.
   */
  public kc.x_2 mediaType;

  public BodyRequest(HttpClient ps, String m, String url) {
    super(ps, m, url);
  }

  /**
   * Sets requestBody through one of three branches. It then stores the URL from buildRequest on
   * the headers builder and returns f0_2.b of the client and the request from headers.h().
   */
  @Override
  public final f0_2 buildCall() {
    k0_2 rb;
    if (this.isMultipart()) {
      // A fresh random UUID per call serves as the boundary, so each body gets its own separator.
      String boundary = UUID.randomUUID().toString();
      kc.x_2 type = kc.z.g;

      ArrayList ls = new ArrayList();
      ByteString bs = ByteString.encodeUtf8(boundary);

      kc.x_2 x2 = this.mediaType;
      if (x2 == null) {
        throw new NullPointerException("type == null");
      }

      // The b field of the media type must be "multipart"; any other value is rejected before any
      // part is built.
      if (!x2.b.equals("multipart")) {
        throw new IllegalArgumentException("multipart != " + x2);
      }

      // Field parts go first, then FormPart entries in the order they were added; field order
      // follows HashMap iteration and is not fixed.
      Iterator fieldIterator = fields.entrySet().iterator();

      while (fieldIterator.hasNext()) {
        Map.Entry entry = (Map.Entry) fieldIterator.next();
        String name = (String) entry.getKey();
        String value = (String) entry.getValue();
        if (value != null) {
          y part = y
              .a(name, null, k0_2.v(null, value));

          ls.add(part);
        }
      }

      Iterator iterator = parts.iterator();

      while (iterator.hasNext()) {
        FormPart fp = (FormPart) iterator.next();
        File file = fp.file;
        kc.x_2 mediaType2 = fp.mediaType;
        // A part with a file is sent from that file even if bytes are also set; a part with
        // neither is skipped.
        if (file != null) {
          // file part
          y part = y.a(fp.name, fp.fileName, new i0_2(mediaType2, file));
          ls.add(part);
        } else {
          byte[] bs2 = fp.bytes;
          if (bs2 != null) {
            h0_2 part = new h0_2(mediaType2, bs2.length, bs2);
            // with filename
            y p2 = y.a(fp.name, fp.fileName, part);
            ls.add(p2);
          }
        }
      }

      // Reached, for example, when fields holds only null values and parts is empty.
      if (ls.isEmpty()) {
        throw new IllegalStateException("Multipart body must have at least one part.");
      }

      rb = new kc.z(bs, x2, ls);
      requestBody = rb;

    } else if (this.mediaType != null) {
      if (requestBody == null) {
        throw new NullPointerException("file == null");
      }
    } else {
      // With no media type and at least one field, the fields become a URL-encoded form under
      // kc.x_2.k.
      if (fields.size() > 0) {
        mediaType = kc.x_2.k;

        String content;
        if (fields == null || fields.size() == 0) {
          content = "";
        } else {
          StringBuilder result = new StringBuilder();
          Iterator iterator = fields
              .entrySet()
              .iterator();

          while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            // Entries with a null value are dropped with their key; keys are appended as given,
            // and only values are encoded.
            if (entry.getValue() == null) {
              continue;
            }
            result.append((String) entry.getKey());
            result.append("=");
            try {
              // For example, fields {q: "a b", n: "1"} give "q=a+b&n=1" or "n=1&q=a+b", depending
              // on HashMap order.
              result.append(URLEncoder.encode((String) entry.getValue(), "utf-8"));
            } catch (UnsupportedEncodingException e) {
              e.printStackTrace();
            }

            result.append('&');
          }

          content = result.toString();

          // Every kept entry appends a trailing '&', so the last one is cut; if every value was
          // null, content stays "".
          if (content.endsWith("&")) {
            content = content.substring(0, content.length() - 1);
          }
        }

        kc.x_2 mediaType2 = mediaType;
        rb = k0_2.v(mediaType2, content);
      } else {
        rb = lc.c_2.c;
      }

      requestBody = rb;
    }

    kc.u_2 url = buildRequest();
    kc.v_2 urlb = url.b();
    androidx.recyclerview.widget.b_2 b = headers;
    b.b = urlb;
    app.ui.widget.C(method, requestBody);
    HttpClient ps = client;
    // JsonConverter.encode receives the URL and the entry that the headers' f map holds under
    // Object.class; its output is wrapped in RawString for app.ui.widget.O.
    JsonConverter conv = ps.getConfigManager().encoder;
    Map types = (Map) b.f;
    Object cls = null;
    cls = types.get(Object.class);
    conv.getClass();
    String json = JsonConverter.encode(urlb, cls);
    app.ui.widget.O(new RawString(json));
    b0_2 client2 = ps.getClient();
    g0_2 request = b.h();
    client2.getClass();
    return f0_2.b(client2, request);
  }

  /**
   * Queues a file part. The file name is URL-encoded as UTF-8, so "my photo.jpg" is stored as
   * "my+photo.jpg"; if encoding throws, the raw name is kept, and a null name stays null.
   */
  public final void addFile(
      String name,
      String filePath,
      File file,
      kc.x_2 mediaType
  ) {
    if (!isMultipart()) {
      this.mediaType = kc.z.g;
    }

    ArrayList parts = this.parts;
    FormPart fp = new FormPart();

    fp.name = name;
    String fileName;

    if (filePath != null) {
      try {
        fileName = URLEncoder.encode(filePath, "UTF8");
      } catch (UnsupportedEncodingException e) {
        fileName = filePath;
      }
    } else {
      fileName = filePath;
    }

    fp.fileName = fileName;
    fp.file = file;
    fp.mediaType = mediaType;
    parts.add(fp);
  }

  /**
   * Queues an in-memory part. Unlike addFile, the file name is stored unencoded and the part's
   * media type is left null.
   */
  public final void addBytes(String name, String filePath, byte[] content) {
    if (!isMultipart()) {
      mediaType = kc.z.g;
    }

    ArrayList parts = this.parts;
    FormPart fp = new FormPart();
    fp.name = name;
    fp.bytes = content;
    fp.mediaType = null;
    fp.fileName = filePath;
    parts.add(fp);
  }

  /**
   * Reads the declared fields of the object's class and of its direct superclass into a map. It
   * then either defers to fromJsonObject or splits the values into file parts and string fields. A
   * null object, or classes with no declared fields, give mediaType kc.x_2.j and an empty body.
   */
  public final BodyRequest fromObject(Object obj) {
    if (obj != null) {
      Field[] ownFields = obj.getClass()
          .getDeclaredFields();
      Field[] superFields = obj.getClass()
          .getSuperclass()
          .getDeclaredFields();

      int length = ownFields.length + superFields.length;

      Field[] allFields = new Field[length];

      int i;
      for (i = 0; i < ownFields.length; ++i) {
        allFields[i] = ownFields[i];
      }

      for (i = ownFields.length; i < length; ++i) {
        allFields[i] = superFields[i - ownFields.length];
      }

      if (length != 0) {
        HashMap<String, Object> map = new HashMap();
        boolean foundFile = false;
        int count = 0;

        // collect non-static fields, public ones directly and others through their getters
        while (count < length) {
          try {
            Field f = allFields[count];
            int modifiers = f.getModifiers();

            // Bit 8 is java.lang.reflect.Modifier's static flag and bit 1 its public flag, so
            // static fields are skipped and public ones are read directly.
            if ((modifiers & 8) == 0) {
              String fieldName = f.getName();

              if ((modifiers & 1) != 0) {
                Object fieldValue = f.get(obj);
                if (fieldValue != null) {
                  map.put(fieldName, fieldValue);
                  Class<?> type = f.getType();

                  if (type.equals(File.class)) {
                    foundFile = true;
                  }
                }
              } else {
                // A non-public field needs a public no-argument getter: "get" followed by the
                // field name with its first letter upper-cased, so field "id" uses getId.
                // getMethod only finds public methods.
                Class<?> bc = obj.getClass();
                String upperCaseFirstLetter = fieldName.substring(0, 1).toUpperCase();
                String lowerCaseSuffix = fieldName.length() == 1
                    ? ""
                    : fieldName.substring(1);

                Method method = bc.getMethod(
                    "get" + upperCaseFirstLetter + lowerCaseSuffix,
                    (Class[]) null
                );

                if (method != null) {
                  Object value = (Object) method.invoke(obj, (Object[]) null);
                  if (value != null) {
                    map.put(fieldName, value);
                    if (f.getType()
                        .equals(File.class)) {
                      foundFile = true;
                    }
                  }
                }
              }
            }

            // Only a successful step reaches this increment. Any exception, a missing getter
            // included, falls through to the break and ends the scan, keeping what was already
            // collected.
            count += 1;
            continue;
          } catch (NoSuchMethodException e) {
            // ignore

          } catch (Exception e) {
            Log.w(
                "BodyReq",
                e.getClass().getSimpleName() + ":" + e.getMessage()
            );
          }
          break;
        }

        // With no File value, and a media type that is null or kc.x_2.j, the object goes through
        // fromJsonObject instead of as a form.
        if (!foundFile && (mediaType == null || kc.x_2.j
            .equals(mediaType))) {
          return fromJsonObject(obj);
        }

        Iterator entries = map.entrySet().iterator();

        while (entries.hasNext()) {
          Map.Entry entry = (Map.Entry) entries.next();
          Object value = entry.getValue();

          if (value instanceof File) {
            File file = (File) value;
            String name = file.getName();
            // The part type comes from the file name's ending: ".png" gives kc.x_2.g, ".jpg" or
            // ".jpeg" give kc.x_2.h, ".gif" gives kc.x_2.i, and anything else kc.x_2.m. The check
            // is case-sensitive, so "A.PNG" gets kc.x_2.m.
            kc.x_2 fileType = !name.endsWith(".png") ?
                (!name.endsWith(".jpg") && !name.endsWith(".jpeg") ?
                    (name.endsWith(".gif") ? kc.x_2.i : kc.x_2.m) :
                    kc.x_2.h) :
                kc.x_2.g;
            addFile((String) entry.getKey(), file.getName(), file, fileType);
          } else {
            String key = (String) entry.getKey();
            value = String.valueOf(value);
            fields.put(key, (String) value);
          }
        }

        return this;
      }
    }

    mediaType = kc.x_2.j;
    requestBody = k0_2.v(mediaType, "");
    return this;
  }

  /**
   * Serializes the object with the Json held by the config's transport holder and uses media type
   * kc.x_2.j. When no holder is set it falls back to fromObject, and a null object gives an empty
   * body of the same type.
   */
  public final BodyRequest fromJsonObject(Object obj) {
    if (obj == null) {
      mediaType = kc.x_2.j;
      requestBody = k0_2.v(mediaType, "");
      return this;
    } else {
      HttpClient ps = client;
      ConfigManager config = ps.getConfigManager();
      TypedHolder obj2 = config.getTransport();
      if (obj2 == null) {
        return fromObject(obj);
      } else {
        Json ji = (Json) obj2.target;
        ji.getClass();
        String json = Json.toJson(obj);

        mediaType = kc.x_2.j;
        requestBody = k0_2.v(mediaType, json);
        return this;
      }
    }
  }

  /**
   * True only when mediaType is set and its b field equals that of kc.x_2.l.
   */
  public final boolean isMultipart() {
    kc.x_2 mediaType2 = mediaType;
    return mediaType2 != null && kc.x_2.l.b
        .equals(mediaType2.b);
  }
}
