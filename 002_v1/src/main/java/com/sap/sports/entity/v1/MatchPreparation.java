/*
 * Holds a person's preparation notes for a team and match as a version-1 entity keyed by
 * matchPreparationId. The notes are an ordered list of titled text blocks plus a published flag,
 * and deserialize rebuilds the whole object from a version-1 event payload.
 */
package com.sap.sports.entity.v1;

import com.sap.sports.common.config.RestLib;
import com.sap.sports.common.model.Entity;
import com.sap.sports.common.model.Event;

import java.util.List;

import org.springframework.lang.NonNull;
import org.springframework.lang.Nullable;

public class MatchPreparation extends Entity {
    private static final short SCHEMA_VERSION = 1;

    // business fields
    public String matchPreparationId;
    public String matchId;
    public String teamId;
    public String personId;

    /**
     * A single titled text section of the preparation, kept in list order.
     */
    public static class InfoBlock {
        public String title;
        public String description;
    }

    /**
     * A new instance starts unpublished.
     */
    public boolean published = false;

    public List<InfoBlock> infoBlocks;


    @Override
    public Object id() {
        return matchPreparationId;
    }

    @Override
    public short currentSchemaVersion() {
        return SCHEMA_VERSION;
    }

    @Nullable
    public static MatchPreparation deserialize(@NonNull Event e) {
        if (e.payload == null) {
            return null;
        }

        // Only schema version 1 is converted, so other versions return null.
        if (e.schemaVersion == SCHEMA_VERSION) {
            try {
                return RestLib.convertFromJson(e.payload, MatchPreparation.class);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        return null;
    }
}
