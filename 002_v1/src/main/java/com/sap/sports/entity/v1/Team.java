/*
 * Holds a team, with the clubId it refers to and its sport, gender and age labels, as a version-1
 * entity keyed by teamId. deserialize rebuilds a team from a version-1 event payload.
 */
package com.sap.sports.entity.v1;

import com.sap.sports.common.config.RestLib;
import com.sap.sports.common.model.Entity;
import com.sap.sports.common.model.Event;

import org.springframework.lang.NonNull;
import org.springframework.lang.Nullable;

public class Team extends Entity {
    private static final short SCHEMA_VERSION = 1;

    // business fields
    public String teamId;
    public String clubId;
    public String name;
    public String shortName;
    public String sportsType;
    public String gender;
    public String age;

    @Override
    public Object id() {
        return teamId;
    }

    @Override
    public short currentSchemaVersion() {
        return SCHEMA_VERSION;
    }

    @Nullable
    public static Team deserialize(@NonNull Event e) {
        if (e.payload == null) {
            return null;
        }

        // Events of any other schema version yield null without conversion.
        if (e.schemaVersion == SCHEMA_VERSION) {
            try {
                return RestLib.convertFromJson(e.payload, Team.class);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        return null;
    }
}
