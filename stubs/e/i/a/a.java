// Stand-in for the obfuscated OkGo request helper (com.lzy.okgo.OkGo and its PostRequest): POSTs over okhttp 3.14.9
// and delivers the answer on the main thread (2xx -> c(...), other status or I/O failure after the retries -> b(...)).
package e.i.a;

import android.app.Application;
import android.os.Handler;

import java.io.IOException;

import e.i.a.d.c_2;
import e.i.a.k.d_2;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class a {

    private static final a INSTANCE = new a();
    private static final MediaType JSON = MediaType.parse("application/json;charset=utf-8");
    private static final MediaType TEXT = MediaType.parse("text/plain;charset=utf-8");

    private Handler mainHandler;
    private OkHttpClient client;

    public static a f() {
        return INSTANCE;
    }

    public a i(Application app) {
        mainHandler = new Handler(app.getMainLooper());
        return this;
    }

    public a k(OkHttpClient client) {
        this.client = client;
        return this;
    }

    public static <T> PostRequest<T> j(String url) {
        return new PostRequest<>(url);
    }

    public static class PostRequest<T> {
        private final Request.Builder builder;
        private RequestBody body;
        private int retryCount;

        PostRequest(String url) {
            builder = new Request.Builder().url(url);
        }

        public PostRequest<T> s(int retryCount) {
            this.retryCount = retryCount;
            return this;
        }

        /** A null value adds no header. */
        public PostRequest<T> q(String name, String value) {
            if (value != null) {
                builder.header(name, value);
            }
            return this;
        }

        public PostRequest<T> v(String json) {
            body = RequestBody.create(JSON, json);
            return this;
        }

        public PostRequest<T> u(String text) {
            body = RequestBody.create(TEXT, text);
            return this;
        }

        public void d(c_2 callback) {
            a helper = INSTANCE;
            helper.client.newCall(builder.post(body).build()).enqueue(new Callback() {
                private int retried;

                @Override
                public void onFailure(Call call, IOException e) {
                    if (retried++ < retryCount) {
                        call.clone().enqueue(this);
                    } else {
                        helper.mainHandler.post(() -> callback.b(new d_2<>(null)));
                    }
                }

                @Override
                public void onResponse(Call call, Response response) {
                    String text;
                    try {
                        text = response.body().string();
                    } catch (IOException e) {
                        onFailure(call, e);
                        return;
                    } finally {
                        response.close();
                    }
                    d_2<String> answer = new d_2<>(text);
                    helper.mainHandler.post(() -> {
                        if (response.isSuccessful()) {
                            callback.c(answer);
                        } else {
                            callback.b(answer);
                        }
                    });
                }
            });
        }
    }
}
