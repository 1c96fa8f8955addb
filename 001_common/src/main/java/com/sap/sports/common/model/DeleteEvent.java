/*
 * Event announcing removal of an entity, with its id as text in payload; the schema version is
 * fixed at 1.
 */
package com.sap.sports.common.model;

import org.springframework.lang.NonNull;
import org.springframework.lang.Nullable;

public class DeleteEvent extends Event {
    private static final short SCHEMA_VERSION = 1;

    public DeleteEvent() { super(); }
    public DeleteEvent(long correlationId, @Nullable final String organisationId, @NonNull final String payload) {
        super(SCHEMA_VERSION, correlationId, organisationId, EventType.DELETE, payload); 
    }
    
}
