/*
 * Immutable JSON shape for storage rules, used in both directions. Jackson builds it from
 * hyphenated keys through the constructor and writes it back under the same keys via @JsonGetter;
 * unknown input properties are ignored. Scalar rules are kept as raw strings and list-like rules
 * as collections, with no parsing or validation in this class. Any omitted key leaves its field
 * null, and every getter may return null. ApplicationStorageRulesMapper converts it to and from
 * domain rules.
 */
package com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.application;

import com.e1c.annotations.Nullable;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonGetter;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Collection;

@JsonIgnoreProperties(ignoreUnknown = true)
public final class StorageRulesDto {

    /**
     * Sizes and flags stay as unparsed text; whatever format they follow is checked outside this
     * class.
     */
    private final String minSize;
    private final String maxSize;
    private final String uploadedFromClient;
    private final String temporary;
    private final String personalData;
    private final String storageClass;

    /**
     * Collections keep the references given to the constructor without copying, so later changes
     * to a passed collection show through the getters.
     */
    private final Collection<String> confidentiality;
    private final Collection<String> reliability;

    /**
     * The allowed and forbidden lists are independent: nothing here stops one value from appearing
     * in both.
     */
    private final Collection<String> mimeTypesAllowed;
    private final Collection<String> mimeTypesForbidden;

    /**
     * Same pairing as the MIME-type lists, with no overlap check.
     */
    private final Collection<String> codesAllowed;
    private final Collection<String> codesForbidden;

    @JsonCreator
    public StorageRulesDto(
            @JsonProperty("min-size") String minSize,
            @JsonProperty("max-size") String maxSize,
            @JsonProperty("uploaded-from-client") String uploadedFromClient,
            @JsonProperty("temporary") String temporary,
            @JsonProperty("personal-data") String personalData,
            @JsonProperty("storage-class") String storageClass,
            @JsonProperty("confidentiality") Collection<String> confidentiality,
            @JsonProperty("reliability") Collection<String> reliability,
            @JsonProperty("mime-types-allowed") Collection<String> mimeTypesAllowed,
            @JsonProperty("mime-types-forbidden") Collection<String> mimeTypesForbidden,
            @JsonProperty("codes-allowed") Collection<String> codesAllowed,
            @JsonProperty("codes-forbidden") Collection<String> codesForbidden
    ) {
        // Plain assignment with no null checks or defaults, so the output JSON reflects exactly
        // what was received or constructed.
        this.minSize = minSize;
        this.maxSize = maxSize;
        this.uploadedFromClient = uploadedFromClient;
        this.temporary = temporary;
        this.personalData = personalData;
        this.storageClass = storageClass;
        this.confidentiality = confidentiality;
        this.reliability = reliability;
        this.mimeTypesAllowed = mimeTypesAllowed;
        this.mimeTypesForbidden = mimeTypesForbidden;
        this.codesAllowed = codesAllowed;
        this.codesForbidden = codesForbidden;
    }

    @Nullable
    @JsonGetter("min-size")
    public String getMinSize() {
        return this.minSize;
    }

    @Nullable
    @JsonGetter("max-size")
    public String getMaxSize() {
        return this.maxSize;
    }

    @Nullable
    @JsonGetter("uploaded-from-client")
    public String getUploadedFromClient() {
        return this.uploadedFromClient;
    }

    @Nullable
    @JsonGetter("temporary")
    public String getTemporary() {
        return this.temporary;
    }

    @Nullable
    @JsonGetter("personal-data")
    public String getPersonalData() {
        return this.personalData;
    }

    @Nullable
    @JsonGetter("storage-class")
    public String getStorageClass() {
        return this.storageClass;
    }

    @Nullable
    @JsonGetter("confidentiality")
    public Collection<String> getConfidentiality() {
        return this.confidentiality;
    }

    @Nullable
    @JsonGetter("reliability")
    public Collection<String> getReliability() {
        return this.reliability;
    }

    @Nullable
    @JsonGetter("mime-types-allowed")
    public Collection<String> getMimeTypesAllowed() {
        return this.mimeTypesAllowed;
    }

    @Nullable
    @JsonGetter("mime-types-forbidden")
    public Collection<String> getMimeTypesForbidden() {
        return this.mimeTypesForbidden;
    }

    @Nullable
    @JsonGetter("codes-allowed")
    public Collection<String> getCodesAllowed() {
        return this.codesAllowed;
    }

    @Nullable
    @JsonGetter("codes-forbidden")
    public Collection<String> getCodesForbidden() {
        return this.codesForbidden;
    }
}
