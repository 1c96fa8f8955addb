/*
 * Records a person's role in a training and the optional moment they confirmed as a version-1
 * entity. It is keyed by the pair of trainingId and personId, and deserialize rebuilds it from an
 * event payload of the same version.
 */
package com.sap.sports.entity.v1;

import com.sap.sports.common.config.RestLib;
import com.sap.sports.common.model.CompoundKey;
import com.sap.sports.common.model.Entity;
import com.sap.sports.common.model.Event;

import org.springframework.lang.NonNull;
import org.springframework.lang.Nullable;

public class Participant extends Entity {
    private static final short SCHEMA_VERSION = 1;

    // business fields
    public String trainingId;
    public String personId;
    public String role;
    /**
     * A boxed Long, so it can stay null when no confirmation value is present.
     */
    public Long confirmedAt;

    @Override
    public Object id() {
        // The compound key places trainingId first and personId second, matching the indexes used
        // by id(int).
        return new CompoundKey(trainingId, personId);
    }

    @Override
    public String id(int n) {
        // Index 0 gives trainingId and 1 gives personId; any other index yields null.
        if (n == 0) {
            return trainingId;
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
    public static Participant deserialize(@NonNull Event e) {
        if (e.payload == null) {
            return null;
        }

        // Other schema versions and failed conversions both result in null.
        if (e.schemaVersion == SCHEMA_VERSION) {
            try {
                return RestLib.convertFromJson(e.payload, Participant.class);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        return null;
    }
}
