/*
 * Holds a fixture between a home and a guest team within a competition as a version-1 entity keyed
 * by matchId. Its id fields carry Bean Validation patterns, and deserialize rebuilds a match from
 * a version-1 event payload.
 */
package com.sap.sports.entity.v1;

import com.sap.sports.common.config.RestLib;
import com.sap.sports.common.model.Entity;
import com.sap.sports.common.model.Event;

import javax.validation.constraints.Pattern;

import org.springframework.lang.NonNull;
import org.springframework.lang.Nullable;

public class Match extends Entity {
    private static final short SCHEMA_VERSION = 1;

    // business fields
    @Pattern(regexp="^[a-zA-Z0-9]{1,32}$")
    public String matchId;
    /**
     * Like matchId, each id must be 1 to 32 ASCII letters or digits, so "abc123" matches while
     * "abc-123" or a 33-character id does not.
     */
    @Pattern(regexp="^[a-zA-Z0-9]{1,32}$")
    public String competitionId;
    @Pattern(regexp="^[a-zA-Z0-9]{1,32}$")
    public String homeTeamId;
    @Pattern(regexp="^[a-zA-Z0-9]{1,32}$")
    public String guestTeamId;
    /**
     * As a primitive long, this field is 0 on a new instance rather than null, unlike the Long
     * times in Training.
     */
    public long matchDateTime;
    public String location;
    public String result;

    @Override
    public Object id() {
        return matchId;
    }

    @Override
    public short currentSchemaVersion() {
        return SCHEMA_VERSION;
    }

    @Nullable
    public static Match deserialize(@NonNull Event e) {
        if (e.payload == null) {
            return null;
        }

        // Payloads from other schema versions are not converted and give null.
        if (e.schemaVersion == SCHEMA_VERSION) {
            try {
                return RestLib.convertFromJson(e.payload, Match.class);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        return null;
    }
}
