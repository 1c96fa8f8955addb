/*
 * Holds a competition as a version-1 entity, keyed by competitionId, with its start and end dates
 * kept as unparsed strings. deserialize turns a matching-version event payload back into an
 * instance.
 */
package com.sap.sports.entity.v1;

import com.sap.sports.common.config.RestLib;
import com.sap.sports.common.model.Entity;
import com.sap.sports.common.model.Event;

import org.springframework.lang.NonNull;
import org.springframework.lang.Nullable;

public class Competition extends Entity {
    private static final short SCHEMA_VERSION = 1;

    // business fields
    public String competitionId;
    public String type;
    public String name;
    public String startDate;
    public String endDate;

    @Override
    public Object id() {
        return competitionId;
    }

    @Override
    public short currentSchemaVersion() {
        return SCHEMA_VERSION;
    }

    @Nullable
    public static Competition deserialize(@NonNull Event e) {
        if (e.payload == null) {
            return null;
        }

        // An event with any other schema version skips conversion and returns null, as does a
        // payload that fails to convert.
        if (e.schemaVersion == SCHEMA_VERSION) {
            try {
                return RestLib.convertFromJson(e.payload, Competition.class);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        return null;
    }
}
