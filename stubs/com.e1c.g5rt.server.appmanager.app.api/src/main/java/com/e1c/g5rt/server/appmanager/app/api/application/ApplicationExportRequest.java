// Stand-in for com.e1c.g5rt.server.appmanager.app.api: a request to export an application.
package com.e1c.g5rt.server.appmanager.app.api.application;

import com.e1c.g5rt.app.manager.domain.application.CompoundVersion;
import com.e1c.g5rt.appengine.core.variant.shared.application.G5ApplicationId;

/** Exports the application of the version read, with the binary data that the settings choose. */
public record ApplicationExportRequest(G5ApplicationId id, CompoundVersion version, BinaryDataExportSettings binaryData) {
}
