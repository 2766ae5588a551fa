package com.ixvetor.core.http.parse;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.ixvetor.core.http.BaseResponse;
import com.ixvetor.core.http.MyHttpException;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Gson converter for the API envelope. An answer whose ret is not 0 becomes MyHttpException with the
 * server's ret and retInfo, so a refusal reaches onError of whoever subscribes: when it cannot be
 * read into the expected type (the server sends other "data" on errors), and also when it reads,
 * except an answer without retInfo and the codes in ANSWERED, which pass on as answers so that
 * SubscribCallback's callers see them as before (from onNext: token_not_work for 1004/9001/9002,
 * onFailure with the server's code for 9997, a null message).
 */
public class CustomGsonConverterFactory extends Converter.Factory {
    private static final MediaType MEDIA_TYPE = MediaType.parse("application/json; charset=UTF-8");
    /** Codes of a readable answer that pass on as the answer (0 is success). */
    private static final List<Integer> ANSWERED = Arrays.asList(0, 1004, 9001, 9002, 9997);
    private final Gson gson;

    public static CustomGsonConverterFactory create() {
        return new CustomGsonConverterFactory(new Gson());
    }

    private CustomGsonConverterFactory(Gson gson) {
        this.gson = gson;
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        final TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return (Converter<ResponseBody, Object>) value -> {
            try {
                String body = value.string();
                try {
                    Object answer = adapter.fromJson(body);
                    if (answer instanceof BaseResponse) {
                        BaseResponse<?> response = (BaseResponse<?>) answer;
                        if (response.getRet() != null && !ANSWERED.contains(response.getRet())
                                && response.getRetInfo() != null) {
                            throw new MyHttpException(response.getRet(), response.getRetInfo());
                        }
                    }
                    return answer;
                } catch (JsonSyntaxException | IllegalStateException e) {
                    JsonElement element = JsonParser.parseString(body);
                    if (element.isJsonObject()) {
                        JsonObject object = element.getAsJsonObject();
                        if (object.has("ret") && !object.get("ret").isJsonNull() && object.get("ret").getAsInt() != 0) {
                            String retInfo = object.has("retInfo") && !object.get("retInfo").isJsonNull()
                                    ? object.get("retInfo").getAsString() : null;
                            throw new MyHttpException(object.get("ret").getAsInt(), retInfo);
                        }
                    }
                    throw e;
                }
            } finally {
                value.close();
            }
        };
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations, Retrofit retrofit) {
        final TypeAdapter<Object> adapter = (TypeAdapter<Object>) gson.getAdapter(TypeToken.get(type));
        return (Converter<Object, RequestBody>) value -> RequestBody.create(MEDIA_TYPE, adapter.toJson(value));
    }
}
