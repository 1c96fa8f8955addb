package com.sap.sports.common.config;

import com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility;
import com.fasterxml.jackson.annotation.PropertyAccessor;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import org.springframework.http.HttpStatus;
import org.springframework.stereotype.Component;
import org.springframework.web.server.ResponseStatusException;

/**
 * JSON conversion of the public-field model classes, and the exceptions shared by REST services.
 * Only public fields are properties: methods such as isValid() are never written.
 */
@Component
public class RestLib {
    /**
     * Getters, including is-getters, are hidden, so only public fields are read and written;
     * unknown properties are skipped, so a payload with extra fields still reads.
     */
    private static final ObjectMapper objectMapper = new ObjectMapper()
        .setVisibility(PropertyAccessor.GETTER, Visibility.NONE)
        .setVisibility(PropertyAccessor.IS_GETTER, Visibility.NONE)
        .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    /**
     * Thrown as this one instance, so callers and tests can compare the exception by identity.
     */
    public final ResponseStatusException httpInternalErrorException = new ResponseStatusException(HttpStatus.INTERNAL_SERVER_ERROR);

    /**
     * Gives null when the JSON can't be read into type.
     */
    public static <T> T convertFromJson(String json, Class<T> type) {
        try {
            return objectMapper.readValue(json, type);
        } catch (Exception e) {
            // Any failure, including truncated JSON, gives null, so callers must check the result.
            return null;
        }
    }

    /**
     * Gives null when the object can't be written.
     */
    public static String convertToJson(Object o) {
        try {
            return objectMapper.writeValueAsString(o);
        } catch (Exception e) {
            return null;
        }
    }
}
