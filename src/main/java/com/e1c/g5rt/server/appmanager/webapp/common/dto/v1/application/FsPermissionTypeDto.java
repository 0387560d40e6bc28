package com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.application;

import com.e1c.g5rt.app.manager.domain.permissions.FsPermission;

import java.util.Locale;

/**
 * Тип разрешения доступа к ресурсу (к файловой системе).
 * В зависимости от типа разрешения происходят ограничения в правах доступа к файлам:
 *
 * <ul>
 *     <li>{@code WRITE} - разрешение и на запись и на чтение</li>
 *     <li>и {@code READ} - только разрешение на чтение.</li>
 * </ul>
 */

public enum FsPermissionTypeDto {

    WRITE,
    READ;

    /**
     * Возвращает DTO <i>Тип разрешения доступа к ресурсу</i> на основе доменной модели.
     *
     * @param type доменная модель <i>Тип разрешения доступа к ресурсу</i>.
     * @return DTO <i>Тип разрешения доступа к ресурсу</i>.
     * @throws IllegalArgumentException если {@code type} равен {@code null}.
     */
    public static FsPermissionTypeDto fromDomain(final FsPermission.FsPermissionType type) {
        if (type == null) {
            throw new IllegalArgumentException("FsPermissionType must not be null.");
        }
        // Mapping is by constant name, so domain type names must match WRITE and READ exactly. Any
        // other name makes valueOf throw IllegalArgumentException.
        return valueOf(type.name());
    }

    /**
     * Возвращает JSON значение {@link FsPermissionTypeDto}.
     *
     * @return JSON значение {@link FsPermissionTypeDto}.
     */
    public String toJsonValue() {
        // The JSON form is the lower-case name, "write" or "read".
        return this.name().toLowerCase(Locale.ROOT);
    }
}
