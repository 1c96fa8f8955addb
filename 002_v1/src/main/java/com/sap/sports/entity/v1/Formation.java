/*
 * Describes a team's lineup for a match: positioned players plus reserve person ids, keyed by
 * formationId. isValid applies the lineup rules in a fixed order and returns false at the first
 * broken rule after printing its reason. deserialize rebuilds a formation from a version-1 event
 * payload.
 */
package com.sap.sports.entity.v1;

import com.sap.sports.common.config.RestLib;
import com.sap.sports.common.model.Entity;
import com.sap.sports.common.model.Event;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.springframework.lang.NonNull;
import org.springframework.lang.Nullable;

public class Formation extends Entity {
    private static final short SCHEMA_VERSION = 1;

    // business fields
    public String formationId;
    public String matchId;
    public String teamId;
    public String title;

    /**
     * One filled slot of the lineup, with the player, position labels and float coordinates;
     * isValid reads only personId.
     */
    public static class FormationPosititon {
        public String personId;
        public String position;
        public String exactPosition;
        public float xPosition;
        public float yPosition;
    }

    public boolean isMatchFormation = false;

    public List<FormationPosititon> formationPositions;
    /**
     * isValid requires this list to hold no repeated id and no id that also appears among
     * formationPositions.
     */
    public List<String> formationReservePersonIds;


    @Override
    public Object id() {
        return formationId;
    }

    @Override
    public short currentSchemaVersion() {
        return SCHEMA_VERSION;
    }

    // Business logic for object validation
    public boolean isValid() {
        // check: no more than 11 players
        if (formationPositions.size() > 11) {
            // With 12 positions the check fails and 11 passes; an empty positions list passes this
            // and every later check.
            System.out.println("Formation validation failed: number of formation positions should by < 12");
            return false;
        }

        // check: no player in formation positions and in reserve players
        for (FormationPosititon fpos : formationPositions) {
            // List.contains compares with equals, so a position whose personId equals any reserve
            // id rejects the formation.
            if (formationReservePersonIds.contains(fpos.personId)) {
                System.out.println("Formation validation failed: player is in formation positions and reserve. personId: " + fpos.personId);
                return false;
            }
        }

        // check: no double players in reserve players' list
        Set<String> setReservePlayers = new HashSet<String>(formationReservePersonIds);
        // The set drops repeats, so reserves [a, b, a] give a set of 2 against a list of 3 and
        // fail.
        if(setReservePlayers.size() != formationReservePersonIds.size()) {
            System.out.println("Formation validation failed: double player entries in reserve players list");
            return false;
        }

        // check: no double players in players' list
        Set<String> setFormation = new HashSet<String>();
        // Positions are reduced to their personIds, so two positions for the same person, or two
        // with null personIds, shrink the set below the list size and fail.
        for (FormationPosititon fpos : formationPositions) {
            setFormation.add(fpos.personId);
        }
        if(setFormation.size() != formationPositions.size()) {
            System.out.println("Formation validation failed: double player entries in formation players list");
            return false;
        }

        // passed all validations
        return true;
    }

    @Nullable
    public static Formation deserialize(@NonNull Event e) {
        if (e.payload == null) {
            return null;
        }

        // Only schema version 1 is converted; other versions and conversion errors give null.
        if (e.schemaVersion == SCHEMA_VERSION) {
            try {
                return RestLib.convertFromJson(e.payload, Formation.class);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        return null;
    }
}
