/*
 * Jackson serializer that writes a threetenbp Instant as a JSON string in ISO-8601 UTC form with a
 * trailing Z; serialize passes to writeInstant, which passes to formatInstant.
 */
package com.e1c.g5rt.server.appmanager.webapp.common.serialization;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.ser.std.StdSerializer;

import java.io.IOException;

import org.threeten.bp.Instant;
import org.threeten.bp.format.DateTimeFormatter;

public final class InstantSerializer extends StdSerializer<Instant> {

	public InstantSerializer() {
		super(Instant.class);
	}

	@Override
	public void serialize(Instant value, JsonGenerator gen, SerializerProvider provider) throws IOException {
		writeInstant(value, gen, provider);
	}

	public void writeInstant(Instant value, JsonGenerator gen, SerializerProvider provider) throws IOException {
		gen.writeString(formatInstant(value));
	}

	String formatInstant(Instant instant) {
		// ISO_INSTANT prints fractional seconds only when nonzero, in groups of three, six or nine
		// digits, so whole seconds get no fraction.
		return DateTimeFormatter.ISO_INSTANT.format(instant);
	}
}
