package com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.application;

import com.e1c.annotations.Nonnull;
import com.e1c.g5rt.app.manager.domain.permissions.FsPermission;

import java.nio.file.Paths;

import org.springframework.stereotype.Component;

/**
 * Отображение доменной модели <i>Описание прав доступа к ресурсу</i> и его представления {@link FsPermissionDto}.
 */
@Component("AppManager.v1.FsPermissionMapper")
public class FsPermissionMapper {

    /**
     * Возвращает доменную модель <i>Описание прав доступа к ресурсу</i> на основе DTO.
     *
     * @param dto DTO <i>Описание прав доступа к ресурсу</i>.
     * @return доменная модель <i>Описание прав доступа к ресурсу</i>.
     * @throws NullPointerException     если {@code dto} равен {@code null}.
     * @throws IllegalArgumentException если {@code dto} имеет неизвестный {@link FsPermissionTypeDto}.
     */
    @Nonnull
    public FsPermission toDomain(final FsPermissionDto dto) {
        // Only READ and WRITE are handled. A null permission type falls through to the exception,
        // and a null path fails in Paths.get.
        if (dto.getPermissionType() == FsPermissionTypeDto.READ) {
            // Path text is resolved by the default file system, so its syntax follows the host
            // platform.
            return FsPermission.ofRead(Paths.get(dto.getPath()));
        } else if (dto.getPermissionType() == FsPermissionTypeDto.WRITE) {
            return FsPermission.ofWrite(Paths.get(dto.getPath()));
        }
        throw new IllegalArgumentException("Unknown FsPermissionTypeDto type");
    }

    /**
     * Возвращает DTO <i>Описание прав доступа к ресурсу</i> на основе доменной модели.
     *
     * @param permission доменная модель <i>Описание прав доступа к ресурсу</i>.
     * @return DTO <i>Описание прав доступа к ресурсу</i>.
     * @throws NullPointerException если {@code permission} равен {@code null}.
     */
    public FsPermissionDto toDto(final FsPermission permission) {
        // The path is written in its toString form, which Paths.get on the same platform reads
        // back.
        return new FsPermissionDto(
                permission.getPath().toString(),
                toPermissionType(permission.getPermissionType()));
    }

    /**
     * Преобразует доменную модель типа разрешения в DTO.
     *
     * @param type доменное описание типа разрешения.
     * @return DTO типа разрешения; для любого типа, кроме чтения, — запись.
     */
    @Nonnull
    private FsPermissionTypeDto toPermissionType(final FsPermission.FsPermissionType type) {
        // A null type also reaches this point and becomes WRITE.
        if (type == FsPermission.FsPermissionType.READ) {
            return FsPermissionTypeDto.READ;
        }
        return FsPermissionTypeDto.WRITE;
    }

}
