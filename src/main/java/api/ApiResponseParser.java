package api;

import com.google.gson.Gson;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.nio.charset.Charset;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Writes request bodies as JSON in the configured content type and encoding, and parses response
 * bodies with Gson into the type the call names (JsonObject or a model class).
 */
public class ApiResponseParser extends Converter.Factory {

    public final Gson gson = new Gson();
    public final MediaType contentType;
    public final Charset encoding;

    public ApiResponseParser(String contentType, String encoding) {
        this.contentType = MediaType.get(contentType);
        this.encoding = Charset.forName(encoding);
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        return value -> RequestBody.create(gson.toJson(value).getBytes(encoding), contentType);
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        return GsonConverterFactory.create(gson).responseBodyConverter(type, annotations, retrofit);
    }
}
