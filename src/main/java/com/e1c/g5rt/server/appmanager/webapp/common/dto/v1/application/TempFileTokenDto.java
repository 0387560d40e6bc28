/*
 * Holds a temporary file token as text and writes it to JSON under temp-file-token.
 */
package com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.application;

import com.fasterxml.jackson.annotation.JsonGetter;

public final class TempFileTokenDto {

    private final String fileToken;

    /**
     * TempFileTokenMapper fills the token from TempFileToken.toString.
     */
    public TempFileTokenDto(String fileToken) {
        this.fileToken = fileToken;
    }

    @JsonGetter("temp-file-token")
    public String getTempFileToken() {
        return fileToken;
    }

    @Override
    public String toString() {
        // Yields text of the form TempFileTokenDto [fileToken=[...]] for logging.
        StringBuilder result = new StringBuilder();
        result.append(TempFileTokenDto.class.getSimpleName());
        result.append(" [");
        result.append("fileToken=[").append(fileToken).append(']');
        result.append(']');
        return result.toString();
    }

}
