/*
 * Carries the binary-data part of an application export request as bound from JSON.
 * ExportRequestMapper reads it: when binaryData is present it alone decides the settings, and
 * includeBinaryData is consulted only when binaryData is null. BinaryDataExportOptions holds an
 * include mode as text plus an optional filter list. Each BinaryDataExportFilter narrows the
 * binary data by storage rules, upload time bounds and storage identifiers, and every value may be
 * null.
 */
package com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.application;

import com.e1c.annotations.Nullable;
import com.e1c.g5rt.server.appmanager.webapp.common.serialization.InstantDeserializer;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.List;
import java.util.UUID;

import org.threeten.bp.Instant;

public final class ExportRequest {

    /**
     * Three states: false means exclude all binary data, while null and true both lead the mapper
     * to include all of it.
     */
    @Nullable
    private final Boolean includeBinaryData;
    /**
     * When non-null, this overrides includeBinaryData completely.
     */
    @Nullable
    private final BinaryDataExportOptions binaryData;

    @JsonCreator
    public ExportRequest(@JsonProperty(value = "include-binary-data") Boolean includeBinaryData,
                         @JsonProperty(value = "binary-data") @Nullable BinaryDataExportOptions binaryData) {
        this.includeBinaryData = includeBinaryData;
        this.binaryData = binaryData;
    }

    @Nullable
    public Boolean getIncludeBinaryData() {
        return includeBinaryData;
    }

    @Nullable
    public BinaryDataExportOptions getBinaryData() {
        return binaryData;
    }

    @Override
    public String toString() {
        return "ExportApplicationRequestDto{" +
                "includeBinaryData=" + includeBinaryData +
                ", binaryData=" + binaryData +
                '}';
    }

    public static final class BinaryDataExportOptions {

        /**
         * Mode name as free text. The mapper trims and upper-cases it before matching
         * BinaryDataIncludeMode, so " all " works, an unknown name throws
         * IllegalArgumentException, and null means ALL.
         */
        private final String include;
        /**
         * Null is kept as null in the domain settings rather than turned into an empty list.
         */
        private final List<BinaryDataExportFilter> filters;

        @JsonCreator
        public BinaryDataExportOptions(@JsonProperty(value = "include") @Nullable String include,
                                       @JsonProperty(value = "filters") @Nullable List<BinaryDataExportFilter> filters) {
            this.include = include;
            this.filters = filters;
        }

        @Nullable
        public String getInclude() {
            return include;
        }

        @Nullable
        public List<BinaryDataExportFilter> getFilters() {
            return filters;
        }

        @Override
        public String toString() {
            return "BinaryDataExportOptionsDto{" +
                    "include='" + include + '\'' +
                    ", filters=" + filters +
                    '}';
        }
    }

    public static final class BinaryDataExportFilter {

        /**
         * Converted by ApplicationStorageRulesMapper only when non-null.
         */
        private final StorageRulesDto rules;
        private final Instant minUploadInstant;
        private final Instant maxUploadInstant;
        private final List<UUID> storages;

        /**
         * Both instants go through InstantDeserializer instead of Jackson's default handling. The
         * values are passed to the domain filter unchanged, with no check that the minimum
         * precedes the maximum.
         */
        public BinaryDataExportFilter(@JsonProperty(value = "rules") @Nullable StorageRulesDto rules,
                                      @JsonProperty(value = "min-upload-instant")
                                      @JsonDeserialize(using = InstantDeserializer.class)
                                      @Nullable Instant minUploadInstant,
                                      @JsonProperty(value = "max-upload-instant")
                                      @JsonDeserialize(using = InstantDeserializer.class)
                                      @Nullable Instant maxUploadInstant,
                                      @JsonProperty(value = "storages") @Nullable List<UUID> storages) {
            this.rules = rules;
            this.minUploadInstant = minUploadInstant;
            this.maxUploadInstant = maxUploadInstant;
            this.storages = storages;
        }

        @Nullable
        public StorageRulesDto getRules() {
            return rules;
        }

        @Nullable
        public Instant getMinUploadInstant() {
            return minUploadInstant;
        }

        @Nullable
        public Instant getMaxUploadInstant() {
            return maxUploadInstant;
        }

        @Nullable
        public List<UUID> getStorages() {
            return storages;
        }

        @Override
        public String toString() {
            return "BinaryDataExportFilterDto{" +
                    "rules=" + rules +
                    ", minUploadInstant=" + minUploadInstant +
                    ", maxUploadInstant=" + maxUploadInstant +
                    ", storages=" + storages +
                    '}';
        }
    }

}
