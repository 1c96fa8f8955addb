/*
 * Two-part string key for entities identified by two components; either part may be null to
 * express a partial key.
 */
package com.sap.sports.common.model;

import java.util.Objects;

public class CompoundKey {
    public String id0;
    public String id1;


    public CompoundKey() {}
    public CompoundKey(final String id0, final String id1) {
        this.id0 = id0;
        this.id1 = id1;
    }

    public boolean isValid() {
        return id0 != null && id1 != null;
    }

    public String id(int n) {
        return (n == 0) ? id0 : (n == 1) ? id1 : null;
    }

    @Override
    public int hashCode() { 
        // XOR of the part hashes, with a null part counting as 0, which keeps it consistent with
        // equals.
        return (id0 == null ? 0 : id0.hashCode()) ^ (id1 == null ? 0 : id1.hashCode()); 
    }

    @Override
    public boolean equals(Object o) { 
        return o instanceof CompoundKey && 
            Objects.equals(id0, ((CompoundKey)o).id0) && 
            Objects.equals(id1, ((CompoundKey)o).id1); 
    }
        
}
