// Stand-in for the outside library com.e1c.g5rt.app.manager.domain: a file-system permission.
package com.e1c.g5rt.app.manager.domain.permissions;

import java.nio.file.Path;

/** Read or write access to one path. */
public final class FsPermission {
    /** The kind of access. */
    public enum FsPermissionType {
        READ, WRITE
    }

    private final Path path;
    private final FsPermissionType permissionType;

    private FsPermission(Path path, FsPermissionType permissionType) {
        this.path = path;
        this.permissionType = permissionType;
    }

    public static FsPermission ofRead(Path path) {
        return new FsPermission(path, FsPermissionType.READ);
    }

    public static FsPermission ofWrite(Path path) {
        return new FsPermission(path, FsPermissionType.WRITE);
    }

    public Path getPath() {
        return path;
    }

    public FsPermissionType getPermissionType() {
        return permissionType;
    }
}
