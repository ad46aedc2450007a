/*
 * A Jackson processing exception that keeps its parser and, when set, appends the request
 * payload's string form to the message. Both constructors take the location from the parser, or
 * none when the parser is null.
 */
package app.json.errors;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.util.RequestPayload;

/**
 * {@link JsonProcessingException}扩展了额外的功能以支持请求有效负载
 * （如果可用），以在异常消息的末尾打印为类似JSON的字符串。
 */
public abstract class PayloadAwareJsonException extends JsonProcessingException {

    /** 
     * JSON请求内容，可用于在异常消息的末尾打印 
     */
    protected RequestPayload requestPayload;

    /**
     * Being transient, the parser is not serialized, so after deserialization getProcessor returns
     * null.
     */
    protected transient JsonParser parser;

    public PayloadAwareJsonException(JsonParser p, String msg) {
        super(msg, (p == null) ? null : p.getCurrentLocation());
        parser = p;
    }

    @Override
    public JsonParser getProcessor() {
        return parser;
    }

    @Override
    public String getMessage() {
        final String msg = super.getMessage();
        // With a payload set, the result is the base message, a newline, "Request payload : " and
        // the payload text.
        return requestPayload == null ? msg : msg + "\nRequest payload : " + requestPayload.toString();
    }

    public PayloadAwareJsonException(JsonParser p, String msg, Throwable rootCause) {
        super(msg, (p == null) ? null : p.getCurrentLocation(), rootCause);
        parser = p;
    }
}
