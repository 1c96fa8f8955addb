/*
 * Holds a club's data as a version-1 entity, keyed by clubId. deserialize rebuilds a club from an
 * event's JSON payload only when the event carries the same schema version.
 */
package com.sap.sports.entity.v1;

import com.sap.sports.common.config.RestLib;
import com.sap.sports.common.model.Entity;
import com.sap.sports.common.model.Event;

import org.springframework.lang.NonNull;
import org.springframework.lang.Nullable;

public class Club extends Entity {
    private static final short SCHEMA_VERSION = 1;

    // business fields
    public String clubId;
    public String name;
    public String shortName;
    public String country;
    public Boolean isFederation;

    @Override
    public Object id() {
        return clubId;
    }

    @Override
    public short currentSchemaVersion() {
        return SCHEMA_VERSION;
    }

    @Nullable
    public static Club deserialize(@NonNull Event e) {
        if (e.payload == null) {
            return null;
        }

        // Only version-1 payloads are converted, so an event with schemaVersion 2 falls through to
        // null; a conversion exception also yields null after its stack trace is printed.
        if (e.schemaVersion == SCHEMA_VERSION) {
            try {
                return RestLib.convertFromJson(e.payload, Club.class);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        return null;
    }
}
