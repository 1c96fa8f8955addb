/*
 * Event carrying a new or changed entity: the payload is its serialized form and the schema
 * version comes from the entity.
 */
package com.sap.sports.common.model;

import org.springframework.lang.NonNull;
import org.springframework.lang.Nullable;

public class UpsertEvent extends Event {
    public UpsertEvent() { super(); }
    public UpsertEvent(long correlationId, @Nullable final String organisationId, @NonNull final Entity entity) {
        super(entity.currentSchemaVersion(), correlationId, organisationId, EventType.UPSERT, entity.serialize()); 
    }
}
