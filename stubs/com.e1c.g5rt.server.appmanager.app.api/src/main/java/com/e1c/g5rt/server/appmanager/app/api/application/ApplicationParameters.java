// Stand-in for com.e1c.g5rt.server.appmanager.app.api: the settings that a new application is made with.
package com.e1c.g5rt.server.appmanager.app.api.application;

import com.e1c.g5rt.app.manager.domain.allowedauth.AllowedAuth;
import com.e1c.g5rt.app.manager.domain.application.ApplicationDatabaseSettings;
import com.e1c.g5rt.app.manager.domain.permissions.Permissions;
import com.e1c.g5rt.appengine.core.variant.shared.application.G5ApplicationId;

import java.util.List;
import java.util.UUID;

/**
 * The settings that creating, importing and registering an application take, as the builders set them; the
 * in-memory manager keeps a copy as the application's settings and changes it there.
 */
abstract class ApplicationParameters implements Cloneable {
    G5ApplicationId id;
    String publicationUri;
    ApplicationDatabaseSettings databaseSettings;
    String displayName;
    String description;
    String defaultLocale;
    boolean devMode;
    String timeZone;
    Boolean autostartingScheduledJobs;
    Boolean autostartingEsb;
    List<UUID> userLists;
    UUID defaultUserList;
    boolean debugging;
    List<AllowedAuth> allowedAuths;
    Boolean autoStart;
    Permissions permissions;
    List<ApplicationStorageCommand> storages;
    UUID defaultStorageId;

    ApplicationParameters copy() {
        try {
            return (ApplicationParameters) clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
