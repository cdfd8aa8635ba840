/*
 * Every public request method funnels into send. send works out from the callback's class what
 * type the reply should become, queues the call on HttpManager with a retry policy chosen by
 * method, and on success runs parse on the body. responseType does the reflection: it follows the
 * callback's superclass chain to find what ResponseCallback's T is bound to. parse then picks
 * plain text, SafeJsonObject or Gson by the raw type, and the shared GSON reads string fields
 * leniently.
 */
package com.pelridor.erban.libcommon.net.http;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParser;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.pelridor.xchat_framework.http_image.http.RetryPolicy;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;
import com.pelridor.xchat_framework.util.util.SafeJsonObject;

import java.io.IOException;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.lang.reflect.WildcardType;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * The app's request facade. Each call sends params to url and hands the reply, read as the
 * callback's type argument, to the callback on the main thread: String gives the body as is,
 * SafeJsonObject the body as JSON, any other type (mostly {@link ServiceResult}) is read from the
 * JSON with Gson; a callback whose type says nothing (Object) gets a ServiceResult. Failures of the
 * connection, a status other than 2xx and unreadable bodies go to onError.
 */
public class HttpCallbacks {

    /**
     * One shared instance; getInstance, get and instance all return it.
     */
    private static final HttpCallbacks INSTANCE = new HttpCallbacks();

    /**
     * Every Gson read goes through this instance, so any String field in a reply, at any depth, is
     * read by LenientStringAdapter.
     */
    static final Gson GSON = new GsonBuilder().registerTypeAdapter(String.class, new LenientStringAdapter()).create();

    public static HttpCallbacks getInstance() {
        return INSTANCE;
    }

    public static HttpCallbacks get() {
        return INSTANCE;
    }

    public static HttpCallbacks instance() {
        return INSTANCE;
    }

    /**
     * The overloads without headers send an empty header map.
     */
    public <T> void get(String url, Map<String, String> params, ResponseCallback<T> callback) {
        send("GET", url, null, params, callback);
    }

    public <T> void get(String url, Map<String, String> headers, Map<String, String> params, ResponseCallback<T> callback) {
        send("GET", url, headers, params, callback);
    }

    public <T> void post(String url, Map<String, String> params, ResponseCallback<T> callback) {
        send("POST", url, null, params, callback);
    }

    public <T> void post(String url, Map<String, String> headers, Map<String, String> params, ResponseCallback<T> callback) {
        send("POST", url, headers, params, callback);
    }

    /**
     * doGet, getRequest and doGetRequest are other names for get, just as doPost, postRequest and
     * doPostRequest are for post.
     */
    public <T> void doGet(String url, Map<String, String> params, ResponseCallback<T> callback) {
        get(url, params, callback);
    }

    public <T> void doPost(String url, Map<String, String> params, ResponseCallback<T> callback) {
        post(url, params, callback);
    }

    public <T> void getRequest(String url, Map<String, String> params, ResponseCallback<T> callback) {
        get(url, params, callback);
    }

    public <T> void postRequest(String url, Map<String, String> params, ResponseCallback<T> callback) {
        post(url, params, callback);
    }

    public <T> void doGetRequest(String url, Map<String, String> params, ResponseCallback<T> callback) {
        get(url, params, callback);
    }

    public <T> void doPostRequest(String url, Map<String, String> params, ResponseCallback<T> callback) {
        post(url, params, callback);
    }

    /** Its callers read lists and details, so it sends GET; the same goes for sendRequest and doRequest. */
    public <T> void request(String url, Map<String, String> params, ResponseCallback<T> callback) {
        get(url, params, callback);
    }

    public <T> void sendRequest(String url, Map<String, String> params, ResponseCallback<T> callback) {
        get(url, params, callback);
    }

    public <T> void doRequest(String url, Map<String, String> params, ResponseCallback<T> callback) {
        get(url, params, callback);
    }

    private <T> void send(String method, String url, Map<String, String> headers, Map<String, String> params,
                          ResponseCallback<T> callback) {
        // Resolved once, before the call is queued; it depends only on the callback's class, not
        // on the instance.
        Type type = responseType(callback.getClass());
        HttpManager.getInstance().enqueue(url, method,
                headers == null ? Collections.emptyMap() : headers,
                params == null ? Collections.emptyMap() : params,
                body -> {
                    T result;
                    try {
                        // Any failure to read the body, including an empty one, goes to onError
                        // instead of onResponse.
                        result = parse(body, type);
                    } catch (Exception e) {
                        callback.onError(e);
                        return;
                    }
                    // Called outside the try, so an exception thrown by the callback's own
                    // onResponse is not turned into an onError call.
                    callback.onResponse(result);
                },
                callback::onError,
                // A POST that timed out may have reached the server; only reads are sent again.
                new RetryPolicy(RetryPolicy.DEFAULT_TIMEOUT_MS, "GET".equals(method) ? RetryPolicy.DEFAULT_MAX_RETRIES : 0,
                        RetryPolicy.DEFAULT_BACKOFF_MULT));
    }

    /**
     * Example: ServiceResult<User> has raw type ServiceResult, so it goes to Gson with the full
     * type and its data is read as User. String returns the body untouched, with no JSON check.
     */
    @SuppressWarnings("unchecked")
    static <T> T parse(String body, Type type) throws Exception {
        Class<?> raw = rawType(type);
        if (raw == String.class) {
            return (T) body;
        }
        if (raw == SafeJsonObject.class) {
            return (T) new SafeJsonObject(body);
        }
        // A callback that names no type (responseType gave Object) still gets a ServiceResult,
        // since reading into Object would only yield maps and lists.
        if (raw == Object.class) {
            type = ServiceResult.class;
        }
        // Gson throws on malformed JSON, and send passes that exception to onError.
        T result = GSON.fromJson(body, type);
        // Gson yields null for an empty body or the literal null, which would otherwise reach
        // onResponse as null.
        if (result == null) {
            throw new IOException("empty response");
        }
        return result;
    }

    /** The type argument that callbackClass gives ResponseCallback, or Object when it gives none. */
    static Type responseType(Class<?> callbackClass) {
        // Maps each type variable met along the chain to its binding, so a variable passed up by
        // an intermediate class is replaced by the concrete type given further down.
        Map<TypeVariable<?>, Type> bound = new HashMap<>();
        // Walks from the callback's class up to, but not into, ResponseCallback, subclasses first,
        // so their bindings are known before a superclass refers to them. Example: Foo extends
        // Base<User> and Base<X> extends ResponseCallback<X>. Foo binds X to User, then Base binds
        // T to X, which is looked up and stored as User.
        for (Class<?> c = callbackClass; c != null && c != ResponseCallback.class; c = c.getSuperclass()) {
            Type sup = c.getGenericSuperclass();
            // A raw superclass, such as extends ResponseCallback with no argument, contributes
            // nothing and leaves T unbound.
            if (sup instanceof ParameterizedType) {
                ParameterizedType p = (ParameterizedType) sup;
                TypeVariable<?>[] vars = ((Class<?>) p.getRawType()).getTypeParameters();
                Type[] args = p.getActualTypeArguments();
                for (int i = 0; i < vars.length; i++) {
                    Type arg = args[i];
                    bound.put(vars[i], arg instanceof TypeVariable && bound.containsKey(arg) ? bound.get(arg) : arg);
                }
            }
        }
        // T's binding, or null when no class in the chain gave ResponseCallback a type argument.
        Type t = bound.get(ResponseCallback.class.getTypeParameters()[0]);
        // Only a generic class written bare, such as ResponseCallback<ServiceResult>, reaches this
        // search; ServiceResult<User> is a ParameterizedType and skips it.
        if (t instanceof Class && ((Class<?>) t).getTypeParameters().length > 0) {
            // A raw ServiceResult callback that hands the answer on to its own method: that
            // method's parameter names the data type its body reads.
            for (java.lang.reflect.Method m : callbackClass.getDeclaredMethods()) {
                // Takes the first single-argument method whose parameter is that class with
                // arguments, for example handle(ServiceResult<User>). getDeclaredMethods has no
                // set order, so with two such methods either may be chosen.
                Type[] params = m.getGenericParameterTypes();
                if (params.length == 1 && params[0] instanceof ParameterizedType
                        && ((ParameterizedType) params[0]).getRawType() == t) {
                    return params[0];
                }
            }
        }
        // An unbound T, or one left as a type variable, becomes Object, which parse turns into
        // ServiceResult. For example, new Base<User>() with a generic Base keeps X as a variable
        // at runtime.
        return t == null || t instanceof TypeVariable ? Object.class : t;
    }

    /**
     * Reduces a reflected type to the class that parse compares against.
     */
    private static Class<?> rawType(Type type) {
        if (type instanceof Class) {
            return (Class<?>) type;
        }
        if (type instanceof ParameterizedType) {
            return (Class<?>) ((ParameterizedType) type).getRawType();
        }
        if (type instanceof WildcardType) {
            // ? extends Foo is treated as Foo; for a plain ? the upper bound is Object.
            return rawType(((WildcardType) type).getUpperBounds()[0]);
        }
        if (type instanceof GenericArrayType) {
            // Any generic array counts as Object[], which matches neither String nor
            // SafeJsonObject, so it goes to Gson with its full type.
            return Object[].class;
        }
        return Object.class;
    }

    /** Reads a JSON object or array where a String is declared as its JSON text. */
    private static class LenientStringAdapter extends TypeAdapter<String> {
        @Override
        public void write(JsonWriter out, String value) throws IOException {
            out.value(value);
        }

        @Override
        public String read(JsonReader in) throws IOException {
            // peek does not consume the token, so each branch still reads the value itself.
            JsonToken token = in.peek();
            if (token == JsonToken.NULL) {
                in.nextNull();
                return null;
            }
            if (token == JsonToken.BEGIN_OBJECT || token == JsonToken.BEGIN_ARRAY) {
                // Example: {"a":1} in a String field becomes the text {"a":1}. Gson writes it out
                // again in compact form instead of copying the original, so spacing is lost.
                return JsonParser.parseReader(in).toString();
            }
            if (token == JsonToken.BOOLEAN) {
                // true becomes "true" instead of failing the read.
                return Boolean.toString(in.nextBoolean());
            }
            // Covers strings and numbers: nextString also accepts a number and returns its text,
            // so 12 gives "12".
            return in.nextString();
        }
    }

    /**
     * Receives one reply on the main thread: onResponse with the body read as T, or onError.
     */
    public abstract static class ResponseCallback<T> {
        public abstract void onResponse(T response);

        public abstract void onError(Exception e);
    }
}
