/*
 * Jackson deserializer that reads the current JSON value as text and parses it as an ISO-8601 UTC
 * instant into a threetenbp Instant. deserialize passes to deserializeInstant, which passes to
 * parseInstant, the inverse of InstantSerializer.
 */
package com.e1c.g5rt.server.appmanager.webapp.common.serialization;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.deser.std.StdDeserializer;

import java.io.IOException;

import org.threeten.bp.Instant;
import org.threeten.bp.format.DateTimeFormatter;
import org.threeten.bp.temporal.TemporalAccessor;

public final class InstantDeserializer extends StdDeserializer<Instant> {

	public InstantDeserializer() {
		super(Instant.class);
	}

	@Override
	public Instant deserialize(JsonParser p, DeserializationContext ctxt) throws IOException {
		return deserializeInstant(p, ctxt);
	}

	public Instant deserializeInstant(JsonParser p, DeserializationContext ctxt) throws IOException {
		String raw = p.getValueAsString();
		return parseInstant(raw);
	}

	Instant parseInstant(String text) {
		// Text that does not match the ISO instant format makes parse throw
		// DateTimeParseException, an unchecked exception that propagates out of deserialize.
		TemporalAccessor parsedDate = DateTimeFormatter.ISO_INSTANT.parse(text);
		return Instant.from(parsedDate);
	}
}
