/*
 * Builds the result, progress and cancel URLs for an asynchronous application operation under one
 * fixed API path. Each factory percent-encodes the id into the path but hands OperationLinks the
 * raw id, so the two can differ: "a b/c" gives ".../operations/a+b%2Fc/result".
 */
package com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.operation;

import com.e1c.annotations.Nonnull;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public final class ApplicationOperations {
  private static final String operationsPath = "/manager/api/v1/applications/operations/";

  @Nonnull
  public static OperationLinks applicationOperationLinks(String asyncOperationId) {
    // Checked before encoding, so a null id fails here with IllegalArgumentException and not
    // inside URLEncoder.
    if (asyncOperationId == null) {
      throw new IllegalArgumentException("asyncOperationId must not be null");
    }
    final String operationId = URLEncoder.encode(asyncOperationId, StandardCharsets.UTF_8);

    String basePath = operationsPath + operationId;

    // A null cancel link is dropped from the JSON by OperationLinks.
    return new OperationLinks(asyncOperationId,
        basePath + "/result",
        basePath + "/progress",
        null
    );
  }

  @Nonnull
  public static OperationLinks applicationOperationLinksWithCancel(String asyncOperationId) {
    if (asyncOperationId == null) {
      throw new IllegalArgumentException("asyncOperationId must not be null");
    }
    final String operationId = URLEncoder.encode(asyncOperationId, StandardCharsets.UTF_8);

    String basePath = operationsPath + operationId;

    return new OperationLinks(asyncOperationId,
        basePath + "/result",
        basePath + "/progress",
        basePath + "/cancel"
    );
  }

  private ApplicationOperations() {

  }

}
