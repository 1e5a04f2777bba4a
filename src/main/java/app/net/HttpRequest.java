/*
 * Base for requests: holds the client, method, path, headers builder and query params, builds the
 * URL and runs the call asynchronously. The constructor seeds the headers from
 * ConfigManager.cacheMap, and buildRequest adds the config's params and the request's params to
 * the URL. createCall builds the call once through the subclass's buildCall and applies timeouts.
 * enqueue works out thread placement and result type for a Callback, then queues the call on the
 * client's dispatcher.
 */
package app.net;

import app.action.ViewHolderWrapper;
import helpers.HashAndStringHelper;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import kc.e0_2;
import kc.f0_2;

public abstract class HttpRequest implements AsyncCall {
  public final HttpClient client;
  public final String method;
  public final String path;
  public final androidx.recyclerview.widget.b_2 headers;
  /**
   * Cached by createCall; once set, later timeouts and headers no longer reach the call.
   */
  public kc.d_2 call;
  /**
   * Request-specific query params, created lazily by addParam; added to the URL after the config's
   * classMap entries.
   */
  public HashMap params;
  /**
   * Read timeout in milliseconds; 0 or less leaves the call's own timeout.
   */
  public long timeoutMillis = 0L;
  /**
   * Connect timeout in milliseconds; passed as a header, not applied to the call directly.
   */
  public long connectTimeoutMillis = 0L;

  public HttpRequest(HttpClient client, String method, String path) {
    this.client = client;
    this.method = method;
    this.path = path;
    this.headers = new androidx.recyclerview.widget.b_2(5);
    ConfigManager ps = client.getConfigManager();
    HashMap headerConfig = ps.cacheMap;
    if (headerConfig != null && headerConfig.size() != 0) {
      Iterator iterator = headerConfig.entrySet().iterator();
      while (iterator.hasNext()) {
        Map.Entry entry = (Map.Entry) iterator.next();
        String key = (String) entry.getKey();
        String value = (String) entry.getValue();
        kc.s_2 builder = (kc.s_2) this.headers.d;
        builder.e(key, value);
      }
    }
  }

  /**
   * Appends each pair to b.i as the encoded name, then the encoded value, creating the list if
   * needed; both use the same set of characters to encode. A null value stays null, while a null
   * key throws.
   */
  public static void addParams(kc.u_2 b, Map p) {
    if (p != null && p.size() != 0) {
      Iterator iterator = p.entrySet().iterator();
      while (iterator.hasNext()) {
        Map.Entry entry = (Map.Entry) iterator.next();
        String key = (String) entry.getKey();
        String value = (String) entry.getValue();
        if (key == null) {
          throw new NullPointerException("name == null");
        } else {
          if ((ArrayList) b.i == null) {
            b.i = new ArrayList();
          }

          String nullableValue = value != null
              ? kc.v_2.a(
              value,
              0,
              value.length(),
              " !\"#$&'(),/:;<=>?@[]\\^`{|}~",
              false,
              false,
              true,
              true
          )
              : null;

          ((ArrayList) b.i)
              .add(kc.v_2.a(
                  key,
                  0,
                  key.length(),
                  " !\"#$&'(),/:;<=>?@[]\\^`{|}~",
                  false,
                  false,
                  true,
                  true
              ));
          ((ArrayList) b.i)
              .add(nullableValue);
        }
      }
    }
  }

  public abstract f0_2 buildCall();

  /**
   * Resolves the path against ps.sessionId. A null path uses sessionId itself, and an http or
   * https address is used as is. Any other path loses one leading "/" and is passed with sessionId
   * to appendTo, so "/user" contributes "user".
   */
  public final kc.u_2 buildRequest() {
    ConfigManager ps = client.getConfigManager();
    String url;
    if (path == null) {
      url = ps.sessionId;
    } else {
      ps.getClass();
      String pathValue = path.trim();
      // The check is case-sensitive and ignores surrounding whitespace, since the path was
      // trimmed.
      if (!pathValue.startsWith("https://") && !pathValue.startsWith("http://")) {
        String relativePath = pathValue;
        if (pathValue.startsWith("/")) {
          relativePath = pathValue.substring(1);
        }

        url = HashAndStringHelper.appendTo(new StringBuilder(), ps.sessionId, relativePath);
      } else {
        url = pathValue;
      }
    }

    String baseUrl = url;
    kc.v_2 u = null;
    try {
      kc.v_2 parsedUrl = kc.v_2.l(baseUrl);
      u = parsedUrl;
    } catch (IllegalArgumentException e) {
      // A URL that kc.v_2.l rejects is logged together with its text, and the exception is
      // rethrown to the caller.
      rc.d_2.a.i(
          4,
          HashAndStringHelper.concat("url parse err:", baseUrl),
          e
      );
      throw e;
    }

    kc.u_2 urlBuilder = u.m();
    // Config params go in before request params, so a repeated name appears twice in that order.
    addParams(urlBuilder, client.getConfigManager().classMap);
    addParams(urlBuilder, params);
    return urlBuilder;
  }

  /**
   * The connect timeout must be in the headers before buildCall runs, because buildCall builds the
   * request from them. The read timeout is applied afterwards to the built call's c.
   */
  public final kc.d_2 createCall() {
    if (call == null) {
      long connectTimeout = connectTimeoutMillis;
      if (connectTimeout > 0L) {
        String key = "__wehttp__connect_timeout__";
        String timeout = String.valueOf(connectTimeout);
        kc.s_2 builder = (kc.s_2) headers.d;
        builder.e(key, timeout);
      }

      long readTimeout = timeoutMillis;
      call = buildCall();
      if (readTimeout > 0L) {
        f0_2 cc = (f0_2) call;
        cc.c.timeout(readTimeout, TimeUnit.MILLISECONDS);
      }
    }
    return call;
  }

  /**
   * Reads the Cookie annotation on the callback's onSuccess, onFailed and onFinish. An annotated
   * method is called directly, and any other is posted to the main thread; a method that is not
   * found counts as main-thread.
   */
  public final void enqueue(Callback noInline) {
    kc.d_2 call;
    Class[] paramTypes;
    java.lang.reflect.Method method;
    boolean successMethodMainThread;
    try {
      paramTypes = new Class[2];
      paramTypes[0] = AsyncCall.class;
      paramTypes[1] = Object.class;
      method = noInline.getClass().getMethod("onSuccess", paramTypes);
      successMethodMainThread = !method.isAnnotationPresent(Cookie.class);
    } catch (NoSuchMethodException e) {
      successMethodMainThread = true;
    }

    boolean mainOnFailed = true;
    try {
      paramTypes = new Class[5];
      paramTypes[0] = AsyncCall.class;
      paramTypes[1] = ErrorType.class;
      paramTypes[2] = Integer.TYPE;
      paramTypes[3] = String.class;
      paramTypes[4] = IOException.class;
      method = noInline.getClass()
          .getMethod("onFailed", paramTypes);
      mainOnFailed = !method.isAnnotationPresent(Cookie.class);
    } catch (NoSuchMethodException e) {
      // ignore
    }

    boolean mainOnFinish = true;
    try {
      method = noInline.getClass().getMethod("onFinish");
      mainOnFinish = !method.isAnnotationPresent(Cookie.class);
    } catch (NoSuchMethodException e) {
    }

    // find the result type argument of the Callback implementation
    Type callbackType = null;
    Type resultType;
    Class cls = noInline.getClass();
    search:
    while (true) {
      Type[] types = cls.getGenericInterfaces();
      if (types != null && types.length != 0) {
        for (Type type : types) {
          if (type instanceof Class && type.equals(Callback.class)) {
            resultType = Object.class;
            break search;
          }

          if (type instanceof ParameterizedType) {
            Type rawType = ((ParameterizedType) type).getRawType();
            if (Callback.class.isAssignableFrom((Class) rawType)) {
              callbackType = type;
            }
          }
        }

        if (callbackType == null) {
          cls = cls.getSuperclass();
          continue;
        }
      } else {
        Type type = noInline.getClass().getGenericSuperclass();

        while (type instanceof Class) {
          type = ((Class) type).getGenericSuperclass();
        }

        callbackType = type;
      }

      resultType = ((ParameterizedType) callbackType).getActualTypeArguments()[0];
      break;
    }

    ThreadSwitchCallback inline = new ThreadSwitchCallback(
        noInline,
        mainOnFinish,
        successMethodMainThread,
        mainOnFailed
    );

    // onStart runs on the calling thread before the executed check, so a second enqueue of the
    // same request still reaches onStart before it throws.
    call = createCall();
    inline.onStart(this);
    ViewHolderWrapper wrapper = new ViewHolderWrapper(this, inline, resultType, 9);
    f0_2 realCall = (f0_2) call;
    synchronized (realCall) {
      // The f flag is set under the call's lock, so a second enqueue of the same call throws
      // "Already Executed".
      if (realCall.f) {
        throw new IllegalStateException("Already Executed");
      }
      realCall.f = true;
    }
    Object stackTrace = rc.d_2.a.g();
    realCall.b.c = stackTrace;
    realCall.d.callStart(realCall);
    a0.f_2 dispatcher = realCall.a.a;
    // The call is added to the dispatcher's c queue under the dispatcher's lock; dispatcher.c() is
    // then called outside that lock.
    e0_2 asyncCall = new e0_2(realCall, wrapper);
    synchronized (dispatcher) {
      ((ArrayDeque) dispatcher.c).add(asyncCall);
    }
    dispatcher.c();
  }

  /**
   * Creates params on first use; names that are empty after trimming are ignored, while a null
   * value is stored.
   */
  public final void addParam(String name, String value) {
    HashMap map = params;
    if (map == null) {
      params = new HashMap();
    }

    if (name.trim().equals("")) {
      return;
    }
    params.put(name, value);
  }
}
