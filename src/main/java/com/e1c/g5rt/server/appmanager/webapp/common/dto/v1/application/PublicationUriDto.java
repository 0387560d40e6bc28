/*
 * Request body with a single publication-uri value that Jackson binds through the constructor; a
 * missing key leaves the value null.
 */
package com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.application;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

public class PublicationUriDto {

    private String publicationUri;

    @JsonCreator
    public PublicationUriDto(
            @JsonProperty("publication-uri") String publicationUri
    ) {
        this.publicationUri = publicationUri;
    }

    public String getPublicationUri() {
        return publicationUri;
    }
}
