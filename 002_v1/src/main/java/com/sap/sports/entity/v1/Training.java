/*
 * Holds a team's training session as a version-1 entity keyed by trainingId, with optional start
 * and end times. deserialize rebuilds a training from an event payload written under the same
 * schema version.
 */
package com.sap.sports.entity.v1;

import com.sap.sports.common.config.RestLib;
import com.sap.sports.common.model.Entity;
import com.sap.sports.common.model.Event;

import org.springframework.lang.NonNull;
import org.springframework.lang.Nullable;

public class Training extends Entity {
    private static final short SCHEMA_VERSION = 1;

    // business fields
    public String trainingId;
    public String teamId;
    public String description;
    public String location;
    /**
     * Boxed Longs let start and end time stay null when absent, unlike Match's primitive
     * matchDateTime.
     */
    public Long startTime;
    public Long endTime;

    @Override
    public Object id() {
        return trainingId;
    }

    @Override
    public short currentSchemaVersion() {
        return SCHEMA_VERSION;
    }

    @Nullable
    public static Training deserialize(@NonNull Event e) {
        if (e.payload == null) {
            return null;
        }

        // A schema version other than 1 leads to null, as does a conversion exception.
        if (e.schemaVersion == SCHEMA_VERSION) {
            try {
                return RestLib.convertFromJson(e.payload, Training.class);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        return null;
    }
}
