/*
 * Checks Formation.isValid on small formations: one valid case, too many placed persons, and a
 * person appearing twice among the reserves, among the placed persons, or across both.
 */
package com.sap.sports.entity.v1;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class FormationTest {

    /**
     * Placed persons get ids p0, p1 and so on, so formation(3, "r1", "p2") names p2 both as placed
     * and as reserve.
     */
    private static Formation formation(int placed, String... reserve) {
        Formation formation = new Formation();
        formation.formationPositions = new ArrayList<>();
        for (int i = 0; i < placed; i++) {
            Formation.FormationPosititon position = new Formation.FormationPosititon();
            position.personId = "p" + i;
            formation.formationPositions.add(position);
        }
        formation.formationReservePersonIds = new ArrayList<>(List.of(reserve));
        return formation;
    }

    @Test
    void isValidChecksEachRule() {
        assertTrue(formation(11, "r1", "r2").isValid());
        // Eleven placed persons pass, and twelve fail.
        assertFalse(formation(12).isValid());
        assertFalse(formation(3, "r1", "p2").isValid());
        assertFalse(formation(3, "r1", "r1").isValid());

        Formation doublePlaced = formation(3);
        doublePlaced.formationPositions.get(2).personId = "p0";
        assertFalse(doublePlaced.isValid());
    }
}
