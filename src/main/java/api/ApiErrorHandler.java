package api;

import java.io.IOException;

import com.orhanobut.logger.Logger;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sees every API call: logs the ones that fail, by an error status or an I/O error, and hands the
 * result on unchanged.
 */
public class ApiErrorHandler implements Interceptor {

    public final String name;

    public ApiErrorHandler(String name) {
        this.name = name;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        try {
            Response response = chain.proceed(request);
            if (!response.isSuccessful()) {
                Logger.t(name).e("%s %s : HTTP %d", request.method(), request.url(), response.code());
            }
            return response;
        } catch (IOException e) {
            Logger.t(name).e("%s %s : %s", request.method(), request.url(), e.getMessage());
            throw e;
        }
    }
}
