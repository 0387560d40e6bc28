/* Stand-in for the outside webflux support library: the JSON body of a failure: code, status name, message and its localized text. */
package com.e1c.g5rt.server.webflux.support.failures.mapping;

import com.e1c.g5.i18n.ILocalizedStringSupplier;
import com.e1c.g5rt.server.webflux.support.failures.exceptions.LocalizedMessageResolver;
import com.fasterxml.jackson.annotation.JsonGetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

@JsonPropertyOrder({ "code", "status", "message", "details" })
public class FailureResponse {
    private final int code;
    private final String status;
    private final String message;
    private final String locale;
    private final String localizedMessage;
    private final Throwable cause;

    public FailureResponse(FailureCode failureCode, ILocalizedStringSupplier message, List<Locale> acceptLangs,
            Throwable cause) {
        LocalizedMessageResolver.LocalizedText text = LocalizedMessageResolver.resolve(message, acceptLangs);
        this.code = failureCode.getCode();
        this.status = failureCode.getName();
        this.message = message.get();
        this.locale = text.getLocale().toLanguageTag();
        this.localizedMessage = text.getText();
        this.cause = cause;
    }

    public int getCode() {
        return code;
    }

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    @JsonIgnore
    public String getLocale() {
        return locale;
    }

    @JsonIgnore
    public String getLocalizedMessage() {
        return localizedMessage;
    }

    @JsonIgnore
    public Throwable getCause() {
        return cause;
    }

    @JsonGetter("details")
    public List<Map<String, String>> getDetails() {
        if (localizedMessage == null || localizedMessage.isBlank()) {
            return List.of();
        }
        Map<String, String> detail = new LinkedHashMap<>();
        detail.put("@type", "LocalizedMessage");
        detail.put("locale", locale);
        detail.put("message", localizedMessage);
        return List.of(detail);
    }
}
