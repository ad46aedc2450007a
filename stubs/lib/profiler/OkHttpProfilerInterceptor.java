// Stand-in for the OkHttp Profiler library's OkHttpProfilerInterceptor (not served here).
// The library logs each call for an IDE plugin; this one passes every call through unchanged.
package profiler;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

public class OkHttpProfilerInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(chain.request());
    }
}
