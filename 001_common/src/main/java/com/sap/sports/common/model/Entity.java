/*
 * Base type for cached and published objects. By default there is no id, so listeners ignore such
 * entities on upsert, and RestLib JSON serves as both the serialized form and toString.
 */
package com.sap.sports.common.model;

import com.sap.sports.common.config.RestLib;

import java.util.Objects;

public abstract class Entity {
    public Object id() { return null; }
    public String id(final int n) { return null; }
    public boolean equals(final int n, final String id) { return Objects.equals(id(n), id); }


    public short currentSchemaVersion() {
        return 1;
    }

    public String toJson() {
        return RestLib.convertToJson(this);
    }
    public String serialize() {
        return toJson();
    }

    @Override
    public String toString() {
        return toJson();
    }
    
}
