/*
 * Writes a long-running operation's progress as a hand-built JSON object. The fields come in this
 * order: the id and the done flag, then warnings, then a nested stage tree or an error, then
 * timing metrics. Each private writer emits named fields into an object that is already open, so
 * it must run between writeStartObject and writeEndObject. A line break follows every object.
 */
package com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.operation;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;
import java.util.List;

public class OperationSerializer extends JsonSerializer<LongOperationProgressDto> {
  @Override
  public void serialize(LongOperationProgressDto value, JsonGenerator gen, SerializerProvider serializers) throws IOException {
    writeOperation(value, gen, serializers);
  }

  @Override
  public Class<LongOperationProgressDto> handledType() {
    return LongOperationProgressDto.class;
  }

  public void writeOperation(LongOperationProgressDto operation, JsonGenerator gen, SerializerProvider serializers) throws IOException {
    gen.writeStartObject();

    // asyncOperationId
    gen.writeStringField("async-operation-id", operation.getAsyncOperationId());

    // done
    gen.writeStringField("done", operation.getDone());

    // warnings
    this.writeWarnings(operation.getPosition(), operation.getMessages(), gen);

    // stage, error
    if (operation.getError() == null) {
      // Stage and error exclude each other. With no error the progress tree is written; otherwise
      // only the error is written, so a failed operation carries no stage.
      this.writeStage(operation, gen);
    } else {
      this.writeError(operation.getError(), gen);
    }

    // metrics
    OperationMetricsDto metricsDto = OperationMetricsMapper.toDto(operation.getTiming());
    this.writeMetrics(metricsDto, gen);

    gen.writeEndObject();

    // Written raw after the closing brace, so objects written one after another through the same
    // generator are separated by line breaks.
    gen.writeRaw('\n');
  }

  private void writeError(AsyncOperationResponseDto response, JsonGenerator gen) throws IOException {
    gen.writeFieldName("error");
    gen.writeObject(response.getError());
  }

  private void writeStage(LongOperationProgressDto operation, JsonGenerator gen) throws IOException {
    gen.writeFieldName("stage");
    // Resulting shape: stage {name, details?, step {name, details?, progress {current, max}}}. The
    // stage reads the current status, the step reads the next one.
    gen.writeStartObject();

    LocalizedStringDto stage = operation.getCurrentStatus();
    gen.writeStringField("name", stage.getName());
    writeDetails(gen, stage);
    this.writeStep(operation, gen);

    gen.writeEndObject();
  }

  private void writeMetrics(OperationMetricsDto metrics, JsonGenerator gen) throws IOException {
    gen.writeFieldName("metrics");
    gen.writeStartObject();

    gen.writeStringField("created", metrics.getCreated());
    gen.writeNumberField("queue-duration-millis", metrics.getQueueDurationMillis());
    gen.writeNumberField("execution-duration-millis", metrics.getExecutionDurationMillis());
    gen.writeNumberField("total-duration-millis", metrics.getTotalDurationMillis());

    gen.writeEndObject();
  }

  private void writeStep(LongOperationProgressDto operation, JsonGenerator gen) throws IOException {
    gen.writeFieldName("step");
    gen.writeStartObject();

    LocalizedStringDto step = operation.getNextStatus();
    gen.writeStringField("name", step.getName());
    writeDetails(gen, step);
    this.writeProgress(gen, operation.getCurrentValue(), operation.getTotalValue());

    gen.writeEndObject();
  }

  private void writeProgress(JsonGenerator gen, int current, int max) throws IOException {
    gen.writeFieldName("progress");
    gen.writeStartObject();

    gen.writeNumberField("current", current);
    gen.writeNumberField("max", max);

    gen.writeEndObject();
  }

  private void writeWarnings(int position, List<LocalizedStringDto> messages, JsonGenerator gen) throws IOException {
    // warning-count is taken from the operation's position. It is always written, even when the
    // list is empty and the warnings array is left out. The messages list must not be null.
    gen.writeNumberField("warning-count", position);

    if (!messages.isEmpty()) {
      gen.writeFieldName("warnings");
      gen.writeStartArray();

      for (LocalizedStringDto message : messages) {
        gen.writeStartObject();
        gen.writeStringField("message", message.getName());
        writeDetails(gen, message);
        gen.writeEndObject();
      }

      gen.writeEndArray();
    }
  }

  private static void writeDetails(JsonGenerator gen, LocalizedStringDto message) throws IOException {
    // Details appear only when a language tag is present. They form a one-element array whose
    // LocalizedName entry carries that locale and the localized text, next to the plain name.
    if (message.hasLanguageTag()) {
      gen.writeFieldName("details");
      gen.writeStartArray();
      gen.writeStartObject();
      gen.writeStringField("@type", "LocalizedName");
      gen.writeStringField("locale", message.getLanguageTag());
      gen.writeStringField("message", message.getLocalizedValue());
      gen.writeEndObject();
      gen.writeEndArray();
    }
  }
}
