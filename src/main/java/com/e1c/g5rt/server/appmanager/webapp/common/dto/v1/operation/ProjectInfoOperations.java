/*
 * Builds result and progress URLs for an asynchronous project-info operation. The id is
 * percent-encoded into the path, while OperationLinks keeps the raw id. No cancel link is offered,
 * so none appears in the JSON.
 */
package com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.operation;

import com.e1c.annotations.Nonnull;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public final class ProjectInfoOperations {
  private static final String operationsPath = "/manager/api/v1/project-info/operations/";

  @Nonnull
  public static OperationLinks projectInfoOperationLinks(String asyncOperationId) {
    // Rejects null before URLEncoder sees it.
    if (asyncOperationId == null) {
      throw new IllegalArgumentException("asyncOperationId must not be null");
    }
    final String operationId = URLEncoder.encode(asyncOperationId, StandardCharsets.UTF_8);

    String basePath = operationsPath + operationId;

    return new OperationLinks(asyncOperationId,
        basePath + "/result",
        basePath + "/progress",
        null
    );
  }

  private ProjectInfoOperations() {

  }

}
