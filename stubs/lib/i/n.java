// Stand-in for Retrofit, under the short name the app uses: d(Class) makes a proxy that builds
// each call from the i.s.* annotations, sends it with the OkHttpClient, parses the JSON
// body with the builder's Gson into the type argument of the method's Observable return type, and
// returns a cold Observable that runs the call when subscribed.
package i;

import io.reactivex.Observable;

import okhttp3.OkHttpClient;

import i.q.a.h_2;
import i.r.a.a_2;
import i.s.c_2;
import i.s.d_2;
import i.s.f_2;
import i.s.i_2;
import i.s.o;
import i.s.t;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

public final class n {
    private final HttpUrl baseUrl;
    private final OkHttpClient client;
    private final a_2 converter;

    private n(b_2 builder) {
        baseUrl = HttpUrl.get(builder.baseUrl);
        client = builder.client;
        converter = builder.converter;
    }

    // create(Class)
    @SuppressWarnings("unchecked")
    public <T> T d(Class<T> service) {
        return (T) Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[]{service},
                (proxy, method, args) -> call(method, args));
    }

    private Observable<Object> call(Method method, Object[] args) {
        Request request = toRequest(method, args);
        Type type = ((ParameterizedType) method.getGenericReturnType()).getActualTypeArguments()[0];
        return Observable.create(emitter -> {
            try (Response response = client.newCall(request).execute()) {
                if (!response.isSuccessful()) {
                    throw new IOException("HTTP " + response.code() + " " + response.message());
                }
                emitter.onNext(converter.convert(response.body().string(), type));
            }
            emitter.onComplete();
        });
    }

    private Request toRequest(Method method, Object[] args) {
        String path;
        boolean post = method.isAnnotationPresent(o.class);
        if (post) {
            path = method.getAnnotation(o.class).value();
        } else {
            path = method.getAnnotation(f_2.class).value();
        }
        Request.Builder request = new Request.Builder();
        FormBody.Builder form = new FormBody.Builder();
        Map<String, String> query = new LinkedHashMap<>();
        Annotation[][] annotations = method.getParameterAnnotations();
        for (int i = 0; i < annotations.length; i++) {
            Object arg = args[i];
            for (Annotation annotation : annotations[i]) {
                if (annotation instanceof i.s.x) {
                    path = (String) arg;
                } else if (arg == null) {
                    // a null value is left out, as Retrofit does
                } else if (annotation instanceof c_2) {
                    form.add(((c_2) annotation).value(), String.valueOf(arg));
                } else if (annotation instanceof d_2) {
                    for (Map.Entry<?, ?> entry : ((Map<?, ?>) arg).entrySet()) {
                        form.add(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
                    }
                } else if (annotation instanceof i_2) {
                    request.addHeader(((i_2) annotation).value(), String.valueOf(arg));
                } else if (annotation instanceof t) {
                    query.put(((t) annotation).value(), String.valueOf(arg));
                }
            }
        }
        HttpUrl.Builder url = baseUrl.resolve(path).newBuilder();
        for (Map.Entry<String, String> entry : query.entrySet()) {
            url.addQueryParameter(entry.getKey(), entry.getValue());
        }
        request.url(url.build());
        if (post) {
            request.post(form.build());
        }
        return request.build();
    }

    // Retrofit.Builder
    public static final class b_2 {
        private String baseUrl;
        private OkHttpClient client;
        private a_2 converter;

        // baseUrl(String)
        public b_2 c(String baseUrl) {
            this.baseUrl = baseUrl;
            return this;
        }

        // client(OkHttpClient)
        public b_2 g(OkHttpClient client) {
            this.client = client;
            return this;
        }

        // addConverterFactory
        public b_2 b(a_2 converter) {
            this.converter = converter;
            return this;
        }

        // addCallAdapterFactory
        public b_2 a(h_2 callAdapter) {
            return this;
        }

        // build()
        public n e() {
            return new n(this);
        }
    }
}
