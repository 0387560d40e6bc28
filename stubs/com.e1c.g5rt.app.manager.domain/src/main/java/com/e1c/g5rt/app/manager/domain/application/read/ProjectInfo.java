// Stand-in for the outside library com.e1c.g5rt.app.manager.domain: the description of a project archive.
package com.e1c.g5rt.app.manager.domain.application.read;

import java.util.List;

/** What a project (configuration) archive says about itself. */
public final class ProjectInfo {
    private final String id;
    private final String title;
    private final String developer;
    private final String version;
    private final String hash;
    private final String compatibilityMode;
    private final List<String> localizationLanguages;
    private final String defaultLanguage;

    public ProjectInfo(String id, String title, String developer, String version, String hash,
            String compatibilityMode, List<String> localizationLanguages, String defaultLanguage) {
        this.id = id;
        this.title = title;
        this.developer = developer;
        this.version = version;
        this.hash = hash;
        this.compatibilityMode = compatibilityMode;
        this.localizationLanguages = localizationLanguages;
        this.defaultLanguage = defaultLanguage;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDeveloper() {
        return developer;
    }

    public String getVersion() {
        return version;
    }

    public String getHash() {
        return hash;
    }

    public String getCompatibilityMode() {
        return compatibilityMode;
    }

    public List<String> getLocalizationLanguages() {
        return localizationLanguages;
    }

    public String getDefaultLanguage() {
        return defaultLanguage;
    }
}
