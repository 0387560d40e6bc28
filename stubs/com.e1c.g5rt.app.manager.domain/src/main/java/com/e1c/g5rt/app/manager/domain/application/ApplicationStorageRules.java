// Stand-in for the outside library com.e1c.g5rt.app.manager.domain: the rules that pick a storage.
package com.e1c.g5rt.app.manager.domain.application;

import com.e1c.annotations.Nullable;
import com.e1c.chassis.gears.bytesize.ByteSize;

import java.util.Collection;
import java.util.List;

/** Which binary objects go to a storage; unset modes are ALLOWED, the class MIXED, lists empty. */
public final class ApplicationStorageRules {
    private ByteSize minSize;
    private ByteSize maxSize;
    private ObjectStoreMode uploadedFromClient = ObjectStoreMode.ALLOWED;
    private ObjectStoreMode temporary = ObjectStoreMode.ALLOWED;
    private ObjectStoreMode personalData = ObjectStoreMode.ALLOWED;
    private ApplicationStorageClass storageClass = ApplicationStorageClass.MIXED;
    private Collection<ApplicationStorageConfidentialityType> confidentiality = List.of();
    private Collection<ApplicationStorageReliabilityType> reliability = List.of();
    private Collection<String> contentTypesAllowed = List.of();
    private Collection<String> contentTypesForbidden = List.of();
    private Collection<String> codesAllowed = List.of();
    private Collection<String> codesForbidden = List.of();

    private ApplicationStorageRules() {
    }

    public static Builder builder() {
        return new Builder();
    }

    @Nullable
    public ByteSize getMinSize() {
        return minSize;
    }

    @Nullable
    public ByteSize getMaxSize() {
        return maxSize;
    }

    public ObjectStoreMode getUploadedFromClient() {
        return uploadedFromClient;
    }

    public ObjectStoreMode getTemporary() {
        return temporary;
    }

    public ObjectStoreMode getPersonalData() {
        return personalData;
    }

    public ApplicationStorageClass getStorageClass() {
        return storageClass;
    }

    public Collection<ApplicationStorageConfidentialityType> getConfidentiality() {
        return confidentiality;
    }

    public Collection<ApplicationStorageReliabilityType> getReliability() {
        return reliability;
    }

    public Collection<String> getContentTypesAllowed() {
        return contentTypesAllowed;
    }

    public Collection<String> getContentTypesForbidden() {
        return contentTypesForbidden;
    }

    public Collection<String> getCodesAllowed() {
        return codesAllowed;
    }

    public Collection<String> getCodesForbidden() {
        return codesForbidden;
    }

    /** Sets the rules one by one; a null collection or mode keeps the default. */
    public static final class Builder {
        private final ApplicationStorageRules rules = new ApplicationStorageRules();

        private Builder() {
        }

        public Builder minSize(@Nullable ByteSize minSize) {
            rules.minSize = minSize;
            return this;
        }

        public Builder maxSize(@Nullable ByteSize maxSize) {
            rules.maxSize = maxSize;
            return this;
        }

        public Builder uploadedFromClient(@Nullable ObjectStoreMode mode) {
            rules.uploadedFromClient = or(mode, rules.uploadedFromClient);
            return this;
        }

        public Builder temporary(@Nullable ObjectStoreMode mode) {
            rules.temporary = or(mode, rules.temporary);
            return this;
        }

        public Builder personalData(@Nullable ObjectStoreMode mode) {
            rules.personalData = or(mode, rules.personalData);
            return this;
        }

        public Builder storageClass(@Nullable ApplicationStorageClass storageClass) {
            rules.storageClass = or(storageClass, rules.storageClass);
            return this;
        }

        public Builder confidentiality(@Nullable Collection<ApplicationStorageConfidentialityType> types) {
            rules.confidentiality = or(types, rules.confidentiality);
            return this;
        }

        public Builder reliability(@Nullable Collection<ApplicationStorageReliabilityType> types) {
            rules.reliability = or(types, rules.reliability);
            return this;
        }

        public Builder contentTypesAllowed(@Nullable Collection<String> contentTypes) {
            rules.contentTypesAllowed = or(contentTypes, rules.contentTypesAllowed);
            return this;
        }

        public Builder contentTypesForbidden(@Nullable Collection<String> contentTypes) {
            rules.contentTypesForbidden = or(contentTypes, rules.contentTypesForbidden);
            return this;
        }

        public Builder codesAllowed(@Nullable Collection<String> codes) {
            rules.codesAllowed = or(codes, rules.codesAllowed);
            return this;
        }

        public Builder codesForbidden(@Nullable Collection<String> codes) {
            rules.codesForbidden = or(codes, rules.codesForbidden);
            return this;
        }

        public ApplicationStorageRules build() {
            return rules;
        }

        private static <T> T or(@Nullable T value, T fallback) {
            return value == null ? fallback : value;
        }
    }
}
