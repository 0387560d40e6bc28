// Stand-in for the outside library com.e1c.g5rt.app.manager.domain: an application's start-up error.
package com.e1c.g5rt.app.manager.domain.application;

/** A start-up or initialization error in English and Russian. */
public final class ApplicationErrorMessage {
    private final String enMessage;
    private final String ruMessage;

    public ApplicationErrorMessage(String enMessage, String ruMessage) {
        this.enMessage = enMessage;
        this.ruMessage = ruMessage;
    }

    public String getEnMessage() {
        return enMessage;
    }

    public String getRuMessage() {
        return ruMessage;
    }
}
