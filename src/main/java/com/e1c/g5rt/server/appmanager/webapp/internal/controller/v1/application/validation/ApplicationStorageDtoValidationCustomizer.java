/*
 * Declares storage rules for three operations: "create" on ApplicationStorageCreateRequestDto,
 * "update" on ApplicationStorageDto and "validate" on a bare S3ObjectStorageDto. The rules read S3
 * fields through the private static getters. When the settings are an S3ObjectStorageDto, the
 * getters unwrap its fields; otherwise they return a fixed placeholder. The three chains run the
 * same S3 field checks in the same order. Only "create" adds a required storage id, and "create"
 * and "update" also require settings and rules.
 */
package com.e1c.g5rt.server.appmanager.webapp.internal.controller.v1.application.validation;

import com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.application.ApplicationStorageCreateRequestDto;
import com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.application.ApplicationStorageDto;
import com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.storage.ApplicationStorageSettings;
import com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.storage.S3ObjectStorageDto;
import com.e1c.g5rt.server.validation.config.ValidationConfigurer;
import com.e1c.g5rt.server.validation.config.ValidationCustomizer;
import com.e1c.g5rt.server.validation.spi.ValidationRules;
import com.e1c.g5rt.utils.common.G5Strings;

import org.springframework.context.ApplicationContext;
import org.springframework.stereotype.Component;

@Component("AppManager.ApplicationStorageDtoValidationCustomizer")
public final class ApplicationStorageDtoValidationCustomizer implements ValidationCustomizer {

    private static String getEndpoint(ApplicationStorageSettings settings) {
        if (settings instanceof S3ObjectStorageDto) {
            return ((S3ObjectStorageDto) settings).getEndpoint();
        }

        // Settings of other types get a value that passes the check
        return "http://localhost";
    }

    /**
     * The S3 bucket is returned exactly as stored, so a missing value reaches the required rule
     * with s3_storage_bucket_required.
     */
    private static String getBucket(ApplicationStorageSettings settings) {
        if (settings instanceof S3ObjectStorageDto) {
            return ((S3ObjectStorageDto) settings).getBucket();
        }

        // Settings of other types get a value that passes the check
        return "valid";
    }

    /**
     * Same pattern as getBucket. A missing S3 access key is passed through unchanged to its
     * required rule.
     */
    private static String getAccessKey(ApplicationStorageSettings settings) {
        if (settings instanceof S3ObjectStorageDto) {
            return ((S3ObjectStorageDto) settings).getAccessKey();
        }

        // Settings of other types get a value that passes the check
        return "valid";
    }

    /**
     * Same pattern for the secret key, which is checked only for presence by its required rule.
     */
    private static String getSecretKey(ApplicationStorageSettings settings) {
        if (settings instanceof S3ObjectStorageDto) {
            return ((S3ObjectStorageDto) settings).getSecretKey();
        }

        // Settings of other types get a value that passes the check
        return "valid";
    }

    /**
     * Returns a primitive int for the nonNegative rule, so an unset S3 value is turned into 0
     * rather than unboxed as null. A value of -5 is passed to the rule as -5.
     */
    private static int getRequestsPerSecond(ApplicationStorageSettings settings) {
        Integer rps = null;

        if (settings instanceof S3ObjectStorageDto) {
            rps = ((S3ObjectStorageDto) settings).getRequestsPerSecond();
        }

        // Settings of other types get a value that passes the check
        return rps == null ? 0 : rps;
    }

    /**
     * G5Strings.isNullOrEmpty decides which S3 prefixes count as absent. "" gets the placeholder,
     * while "logs/" is handed to validPrefix as written.
     */
    private static String getPrefix(ApplicationStorageSettings settings) {
        String prefix = null;

        if (settings instanceof S3ObjectStorageDto) {
            S3ObjectStorageDto dto = (S3ObjectStorageDto) settings;
            if (!G5Strings.isNullOrEmpty(dto.getPrefix())) {
                prefix = dto.getPrefix();
            }
        }

        // An empty prefix and settings of other types get a value that passes the check
        return prefix == null ? "valid" : prefix;
    }

    /**
     * Only the configurer is used. The three chains below share the getters, so a change to an S3
     * check must be made in each chain.
     */
    @Override
    public void customize(ApplicationContext applicationContext, ValidationConfigurer configurer) {
        // The storage id and settings are required first. The S3 field rules then work on values
        // taken from getSettings(), and the chain ends by requiring the storage rules.
        configurer.forType(ApplicationStorageCreateRequestDto.class).forOperation("create")
                .add(ValidationRules.required(
                        storage -> storage.getStorageId(),
                        IMessageList.Messages::storageIdRequired))
                .add(ValidationRules.required(
                        storage -> storage.getSettings(),
                        IMessageList.Messages::storage_settings_required))
                .add(ValidationRules.required(
                        storage -> getEndpoint(storage.getSettings()),
                        IMessageList.Messages::s3_storage_endpoint_required))
                .add(ValidationRules.validUrl(
                        storage -> getEndpoint(storage.getSettings()),
                        null))
                .add(ValidationRules.required(
                        storage -> getBucket(storage.getSettings()),
                        IMessageList.Messages::s3_storage_bucket_required))
                .add(ValidationRules.required(
                        storage -> getAccessKey(storage.getSettings()),
                        IMessageList.Messages::s3_storage_accessKey_required))
                .add(ValidationRules.required(
                        storage -> getSecretKey(storage.getSettings()),
                        IMessageList.Messages::s3_storage_secretKey_required))
                .add(ValidationRules.nonNegative(
                        storage -> getRequestsPerSecond(storage.getSettings()),
                        IMessageList.Messages::s3_storage_request_per_second_nonnegative))
                .add(ValidationRules.validPrefix(
                        storage -> getPrefix(storage.getSettings()),
                        IMessageList.Messages::s3_storage_invalid_prefix))
                .add(ValidationRules.required(
                        storage -> storage.getRules(),
                        IMessageList.Messages::rulesRequired));

        // Update repeats the create chain without the storage id rule.
        configurer.forType(ApplicationStorageDto.class).forOperation("update")
                .add(ValidationRules.required(
                        storage -> storage.getSettings(),
                        IMessageList.Messages::storage_settings_required))
                .add(ValidationRules.required(
                        storage -> getEndpoint(storage.getSettings()),
                        IMessageList.Messages::s3_storage_endpoint_required))
                .add(ValidationRules.validUrl(
                        storage -> getEndpoint(storage.getSettings()),
                        null))
                .add(ValidationRules.required(
                        storage -> getBucket(storage.getSettings()),
                        IMessageList.Messages::s3_storage_bucket_required))
                .add(ValidationRules.required(
                        storage -> getAccessKey(storage.getSettings()),
                        IMessageList.Messages::s3_storage_accessKey_required))
                .add(ValidationRules.required(
                        storage -> getSecretKey(storage.getSettings()),
                        IMessageList.Messages::s3_storage_secretKey_required))
                .add(ValidationRules.nonNegative(
                        storage -> getRequestsPerSecond(storage.getSettings()),
                        IMessageList.Messages::s3_storage_request_per_second_nonnegative))
                .add(ValidationRules.validPrefix(
                        storage -> getPrefix(storage.getSettings()),
                        IMessageList.Messages::s3_storage_invalid_prefix))
                .add(ValidationRules.required(
                        storage -> storage.getRules(),
                        IMessageList.Messages::rulesRequired));

        // The target is the S3 settings object itself, so any non-null target takes the S3 branch
        // of each getter. There is no settings or rules requirement in this chain.
        configurer.forType(S3ObjectStorageDto.class).forOperation("validate")
                .add(ValidationRules.required(
                        settings -> getEndpoint(settings),
                        IMessageList.Messages::s3_storage_endpoint_required))
                .add(ValidationRules.validUrl(
                        settings -> getEndpoint(settings),
                        null))
                .add(ValidationRules.required(
                        settings -> getBucket(settings),
                        IMessageList.Messages::s3_storage_bucket_required))
                .add(ValidationRules.required(
                        settings -> getAccessKey(settings),
                        IMessageList.Messages::s3_storage_accessKey_required))
                .add(ValidationRules.required(
                        settings -> getSecretKey(settings),
                        IMessageList.Messages::s3_storage_secretKey_required))
                .add(ValidationRules.nonNegative(
                        settings -> getRequestsPerSecond(settings),
                        IMessageList.Messages::s3_storage_request_per_second_nonnegative))
                .add(ValidationRules.validPrefix(
                        settings -> getPrefix(settings),
                        IMessageList.Messages::s3_storage_invalid_prefix));
    }
}
