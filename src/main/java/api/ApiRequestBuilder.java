/*
 * Builds one Retrofit client from a mutable config and publishes it in the static current field,
 * where PrefsHelper looks it up on every request. The constructor chains three OkHttp
 * interceptors: a User-Agent header, the configured error handler, and HTTP logging. It also posts
 * callbacks to the main looper and creates the configured converter factory by reflection. Calling
 * build() again, even on the same config after a setter, swaps the client that later requests use.
 * Calls already enqueued keep the old one.
 */
package api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonObject;

import java.util.Map;

import com.orhanobut.logger.Logger;

import model.LogoutResponse;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * The API client built from an ApiRequestBuilderConfig. The latest build() is the client every
 * PrefsHelper uses.
 */
public class ApiRequestBuilder {

    /**
     * Replaced by each successful build() and null until the first one, so a PrefsHelper call
     * before that throws NullPointerException. A failing build() leaves the previous client in
     * place.
     */
    public static ApiRequestBuilder current;

    public final ApiRequestBuilderConfig<?> config;
    public final ApiService service;

    public interface ApiService {
        @POST
        Call<JsonObject> post(@Url String path, @Body JsonObject params, @HeaderMap Map<String, String> headers);

        /**
         * Same request as post, but Gson parses the body into LogoutResponse instead of a
         * JsonObject.
         */
        @POST
        Call<LogoutResponse> logout(@Url String path, @Body JsonObject params, @HeaderMap Map<String, String> headers);
    }

    /**
     * Both plug-in classes are created through public constructors of exact shapes: the error
     * handler needs (String) and the parser needs (String, String). A missing constructor, or an
     * exception thrown inside one (such as an unknown encoding name in Charset.forName), surfaces
     * as a ReflectiveOperationException, which build() rewraps.
     */
    public ApiRequestBuilder(ApiRequestBuilderConfig<?> config) throws ReflectiveOperationException {
        this.config = config;
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor(message -> Logger.t(config.name).d("%s", message));
        logging.setLevel(config.logLevel);
        // Interceptors run in the order added. The User-Agent rewrite comes first, so the error
        // handler and the logger both see the request with its header. OkHttp rejects a null
        // header value, so userAgent must be set.
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(chain -> chain.proceed(chain.request().newBuilder().header("User-Agent", config.userAgent).build()))
                .addInterceptor(config.errorHandler.getConstructor(String.class).newInstance(config.name))
                .addInterceptor(logging)
                .build();
        Handler mainHandler = new Handler(Looper.getMainLooper());
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(config.apiUrl.endsWith("/") ? config.apiUrl : config.apiUrl + "/")
                .client(client)
                // Callbacks run on the main thread, as the screens that receive them expect.
                .callbackExecutor(mainHandler::post)
                .addConverterFactory(config.responseParser.getConstructor(String.class, String.class).newInstance(config.contentType, config.encoding))
                .build();
        service = retrofit.create(ApiService.class);
    }

    /**
     * Setters only store values and return this for chaining; nothing is checked until build().
     * name tags the log output and is passed to the error handler, and apiUrl becomes the Retrofit
     * base. baseUrl is not read here: PrefsHelper.logout uses it to look up the site's cookies.
     */
    public static class ApiRequestBuilderConfig<C extends Context> {
        public final C context;
        public String name;
        public String apiUrl;
        public String baseUrl;
        public String encoding;
        public String userAgent;
        public String contentType;
        public Class<? extends ApiResponseParser> responseParser;
        public Class<? extends ApiErrorHandler> errorHandler;
        /**
         * With the default NONE the logging interceptor writes nothing.
         */
        public HttpLoggingInterceptor.Level logLevel = HttpLoggingInterceptor.Level.NONE;

        public ApiRequestBuilderConfig(C context) {
            this.context = context;
        }

        public ApiRequestBuilderConfig<C> setName(String name) {
            this.name = name;
            return this;
        }

        public ApiRequestBuilderConfig<C> setApiUrl(String apiUrl) {
            this.apiUrl = apiUrl;
            return this;
        }

        public ApiRequestBuilderConfig<C> setBaseUrl(String baseUrl) {
            this.baseUrl = baseUrl;
            return this;
        }

        public ApiRequestBuilderConfig<C> setEncoding(String encoding) {
            this.encoding = encoding;
            return this;
        }

        public ApiRequestBuilderConfig<C> setUserAgent(String userAgent) {
            this.userAgent = userAgent;
            return this;
        }

        public ApiRequestBuilderConfig<C> setContentType(String contentType) {
            this.contentType = contentType;
            return this;
        }

        public ApiRequestBuilderConfig<C> setResponseParser(Class<? extends ApiResponseParser> responseParser) {
            this.responseParser = responseParser;
            return this;
        }

        public ApiRequestBuilderConfig<C> setErrorHandler(Class<? extends ApiErrorHandler> errorHandler) {
            this.errorHandler = errorHandler;
            return this;
        }

        public ApiRequestBuilderConfig<C> setLogLevel(HttpLoggingInterceptor.Level logLevel) {
            this.logLevel = logLevel;
            return this;
        }

        /**
         * Returns the new client, which is also current from then on. Reflection failures become
         * IllegalArgumentException, but a null responseParser or errorHandler class throws
         * NullPointerException from the constructor, unwrapped.
         */
        public ApiRequestBuilder build() {
            try {
                current = new ApiRequestBuilder(this);
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("parser or error handler cannot be created", e);
            }
            return current;
        }
    }
}
