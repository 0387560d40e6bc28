package com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.application;

import com.e1c.annotations.Nullable;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.annotation.JsonGetter;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Описание прав доступа к ресурсу.
 */
public class FsPermissionDto {

    /**
     * Both fields may be null, and null fields are left out of the JSON.
     */
    @Nullable
    private final String path;

    /**
     * Read from JSON through the creator as an enum name in any case. Written through getPermission
     * as the lower-case name.
     */
    @Nullable
    private final FsPermissionTypeDto permission;

    @JsonCreator
    public FsPermissionDto(@JsonProperty("path") @Nullable String path,
                           @JsonProperty("permission") @Nullable
                           @JsonFormat(with = JsonFormat.Feature.ACCEPT_CASE_INSENSITIVE_VALUES) FsPermissionTypeDto permission) {
        this.path = path;
        this.permission = permission;
    }

    /**
     * Возвращает путь доступа к ресурсу.
     *
     * @return путь доступа к ресурсу.
     */
    @JsonGetter("path")
    @JsonInclude(JsonInclude.Include.NON_NULL)
    @Nullable
    public String getPath() {
        return path;
    }

    /**
     * Возвращает разрешения к ресурсу {@link FsPermissionTypeDto#WRITE} или {@link FsPermissionTypeDto#READ}.
     *
     * @return разрешения к ресурсу
     */
    @Nullable
    public FsPermissionTypeDto getPermissionType() {
        return permission;
    }

    /**
     * Возвращает JSON-представление разрешения к ресурсу.
     *
     * @return JSON-представление разрешения к ресурсу.
     */
    @JsonGetter("permission")
    @JsonInclude(JsonInclude.Include.NON_NULL)
    @Nullable
    public String getPermission() {
        return permission == null ? null : permission.toJsonValue();
    }

    @Override
    public String toString() {
        return "FsPermissionDto [path=[" + path + "], access=[" + permission + "]]";
    }

}
