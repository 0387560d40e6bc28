/*
 * Immutable JSON value holding an asynchronous operation's id and its URLs for fetching the
 * result, polling progress and, optionally, cancelling. The creator parameters and the getters
 * name the same hyphenated keys, so an instance reads back exactly what it writes.
 */
package com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.operation;

import com.e1c.annotations.Nullable;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

public final class OperationLinks {
  private final String asyncOperationId;
  private final String resultLink;
  private final String progressLink;
  private final String cancelLink;

  @JsonCreator
  public OperationLinks(@JsonProperty("async-operation-id") String asyncOperationId,
                        @JsonProperty("result-link") String resultLink,
                        @JsonProperty("progress-link") String progressLink,
                        @JsonProperty("cancel-link") @Nullable String cancelLink) {
    this.asyncOperationId = asyncOperationId;
    this.resultLink = resultLink;
    this.progressLink = progressLink;
    this.cancelLink = cancelLink;
  }

  @JsonProperty("async-operation-id")
  public String getAsyncOperationId() {
    return asyncOperationId;
  }

  @JsonProperty("result-link")
  public String getResultLink() {
    return resultLink;
  }

  @JsonProperty("progress-link")
  public String getProgressLink() {
    return progressLink;
  }

  /**
   * NON_NULL omits the key entirely when no cancel link was given. Operations built without cancel
   * support therefore show no "cancel-link" at all, not a null value.
   */
  @JsonProperty("cancel-link")
  @JsonInclude(JsonInclude.Include.NON_NULL)
  public String getCancelLink() {
    return cancelLink;
  }

}
