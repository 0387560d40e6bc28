// Stand-in for com.e1c.g5rt.server.appmanager.app.api: which binary data an export takes.
package com.e1c.g5rt.server.appmanager.app.api.application;

import com.e1c.annotations.Nullable;

import java.util.List;

/** The binary data an export takes: all, none, or those that the filters match. */
public record BinaryDataExportSettings(BinaryDataIncludeMode mode, @Nullable List<BinaryDataFilter> filters) {
    public static final BinaryDataExportSettings INCLUDE_ALL = new BinaryDataExportSettings(BinaryDataIncludeMode.ALL, null);
    public static final BinaryDataExportSettings EXCLUDE_ALL = new BinaryDataExportSettings(BinaryDataIncludeMode.NONE, null);
}
