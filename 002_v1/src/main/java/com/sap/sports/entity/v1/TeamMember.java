/*
 * Links a person to a team with role, position, dates and shirt number as a version-1 entity,
 * keyed by the pair of teamId and personId. deserialize restores it from an event payload of the
 * same version.
 */
package com.sap.sports.entity.v1;

import com.sap.sports.common.config.RestLib;
import com.sap.sports.common.model.CompoundKey;
import com.sap.sports.common.model.Entity;
import com.sap.sports.common.model.Event;

import org.springframework.lang.NonNull;
import org.springframework.lang.Nullable;

public class TeamMember extends Entity {
    private static final short SCHEMA_VERSION = 1;

    // business fields
    public String teamId;
    public String personId;

    public String role;
    public String position;
    public String startDate;
    public String endDate;

    /**
     * Stored as a string, so its value is carried as given without numeric parsing.
     */
    public String shirtNumber;

    @Override
    public Object id() {
        // The compound key places teamId first and personId second, matching id(int).
        return new CompoundKey(teamId, personId);
    }

    @Override
    public String id(int n) {
        // Index 0 gives teamId and 1 gives personId; any other index yields null.
        if (n == 0) {
            return teamId;
        }
        if (n == 1) {
            return personId;
        }
        return null;
    }

    @Override
    public short currentSchemaVersion() {
        return SCHEMA_VERSION;
    }

    @Nullable
    public static TeamMember deserialize(@NonNull Event e) {
        if (e.payload == null) {
            return null;
        }

        // Only version-1 payloads are converted; others give null.
        if (e.schemaVersion == SCHEMA_VERSION) {
            try {
                return RestLib.convertFromJson(e.payload, TeamMember.class);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        return null;
    }
}
