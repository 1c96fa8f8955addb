/*
 * Records one person's availability for one match as a version-1 entity, keyed by the pair of
 * matchId and personId rather than a single id. deserialize rebuilds it from an event payload of
 * the same version.
 */
package com.sap.sports.entity.v1;

import com.sap.sports.common.config.RestLib;
import com.sap.sports.common.model.CompoundKey;
import com.sap.sports.common.model.Entity;
import com.sap.sports.common.model.Event;

import javax.validation.constraints.Pattern;

import org.springframework.lang.NonNull;
import org.springframework.lang.Nullable;

public class MatchAvailability extends Entity {
    private static final short SCHEMA_VERSION = 1;

    // business fields
    public String matchId;
    public String personId;

    /**
     * The whole value must be exactly 0, 1 or 2, so "1" matches while "12" or "01" does not.
     */
    @Pattern(regexp="0|1|2")
    public String available;
    public String reason;

    @Override
    public Object id() {
        // The key combines both ids with matchId first, and id(int) exposes the same parts by
        // position.
        return new CompoundKey(matchId, personId);
    }

    @Override
    public String id(int n) {
        // Index 0 gives matchId and 1 gives personId; any other index, such as 2 or -1, yields
        // null.
        if (n == 0) {
            return matchId;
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
    public static MatchAvailability deserialize(@NonNull Event e) {
        if (e.payload == null) {
            return null;
        }

        if (e.schemaVersion == SCHEMA_VERSION) {
            try {
                return RestLib.convertFromJson(e.payload, MatchAvailability.class);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        return null;
    }
}
