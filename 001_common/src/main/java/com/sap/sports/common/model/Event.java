/*
 * Envelope sent through Kafka, carrying the change type, an optional organisation and the payload
 * as text.
 */
package com.sap.sports.common.model;

import org.springframework.lang.NonNull;
import org.springframework.lang.Nullable;

public class Event extends Entity {
    // not final for deserialization via default constructor that must be public
    public short schemaVersion;
    public long createdAt;
    public long correlationId;
    public String organisationId;
    public EventType type;
    public String payload;

    public Event() {}
    public Event(short schemaVersion, long correlationId, @Nullable final String organisationId, @NonNull EventType type, @NonNull String payload) {
        this.schemaVersion = schemaVersion;
        // Creation time in milliseconds; the producer uses it as the Kafka record timestamp.
        this.createdAt = System.currentTimeMillis();
        this.correlationId = correlationId;
        this.organisationId = organisationId;
        this.type = type;
        this.payload = payload;
    }

}
