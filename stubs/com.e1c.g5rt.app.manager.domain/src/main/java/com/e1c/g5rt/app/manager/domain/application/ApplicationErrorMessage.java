// Stand-in for the outside library com.e1c.g5rt.app.manager.domain: an application's start-up error.
package com.e1c.g5rt.app.manager.domain.application;

/** A start-up or initialization error in English and Russian. */
public interface ApplicationErrorMessage {
    String getEnMessage();

    String getRuMessage();
}
