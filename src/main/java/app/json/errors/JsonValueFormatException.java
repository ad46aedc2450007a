/*
 * Carries a JSON token and the intended target type alongside the parser and message kept by its
 * base class.
 */
package app.json.errors;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

public class JsonValueFormatException extends PayloadAwareJsonException {
    protected final JsonToken value;

    /**
     * 期望的目标类型。
     */
    protected final Class<?> targetType;
    
    public JsonValueFormatException(JsonParser p, String msg, JsonToken value, Class<?> targetType) {
        super(p, msg);
        this.value = value;
        this.targetType = targetType;
    }
}
