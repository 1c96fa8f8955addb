/*
 * Holds a person's personal details as a version-1 entity keyed by personId. deserialize restores
 * a person from an event whose payload was written under the same schema version.
 */
package com.sap.sports.entity.v1;

import com.sap.sports.common.config.RestLib;
import com.sap.sports.common.model.Entity;
import com.sap.sports.common.model.Event;

import org.springframework.lang.NonNull;
import org.springframework.lang.Nullable;

public class Person extends Entity {
    private static final short SCHEMA_VERSION = 1;

    // business fields
    public String personId;
    public String firstName;
    public String middleName;
    public String lastName;
    public String salutation;
    public String title;
    public String gender;
    /**
     * Kept as a plain string, so no date format is checked here.
     */
    public String birthday;
    public String birthPlace;
    public String nationality;

    @Override
    public Object id() {
        return personId;
    }

    @Override
    public short currentSchemaVersion() {
        return SCHEMA_VERSION;
    }

    @Nullable
    public static Person deserialize(@NonNull Event e) {
        if (e.payload == null) {
            return null;
        }

        // A payload with a different schema version is not converted and null is returned.
        if (e.schemaVersion == SCHEMA_VERSION) {
            try {
                return RestLib.convertFromJson(e.payload, Person.class);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        return null;
    }
}
