/*
 * Checks the static deserialize(Event) of each v1 entity class. Each case reads sample JSON into
 * the class and wraps the result in an UpsertEvent. It then writes that event and reads it back as
 * a plain Event, as a listener would receive it. Finally it deserializes the event and compares
 * class, id and JSON. The second test expects null for schema version 2, a null payload and an
 * unreadable payload.
 */
package com.sap.sports.entity.v1;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.sap.sports.common.config.RestLib;
import com.sap.sports.common.model.Entity;
import com.sap.sports.common.model.Event;
import com.sap.sports.common.model.UpsertEvent;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

class DeserializeTest {

    private static Entity deserialize(Class<?> type, Event event) throws Exception {
        // Each class has its own static deserialize, so the method is found by reflection and
        // invoked with a null receiver.
        return (Entity) type.getMethod("deserialize", Event.class).invoke(null, event);
    }

    @ParameterizedTest
    @CsvSource(delimiter = '|', value = {
        "Club|{'clubId':'c1','isFederation':true}",
        "Competition|{'competitionId':'k1','endDate':'2026-06-30'}",
        "Formation|{'formationId':'f1'}",
        "Match|{'matchId':'m1','matchDateTime':1700000000000}",
        "MatchAvailability|{'matchId':'m1','personId':'p1','available':'2'}",
        "MatchPreparation|{'matchPreparationId':'mp1','published':true,'infoBlocks':[{'title':'t'}]}",
        "Participant|{'trainingId':'t1','personId':'p1','confirmedAt':5}",
        "Person|{'personId':'p1','lastName':'Doe'}",
        "Team|{'teamId':'t1','clubId':'c1'}",
        "TeamMember|{'teamId':'t1','personId':'p1','shirtNumber':'07'}",
        "Training|{'trainingId':'t1','startTime':1}",
    })
    void roundTripThroughDeserialize(String name, String json) throws Exception {
        Class<?> type = Class.forName("com.sap.sports.entity.v1." + name);
        Entity entity = (Entity) RestLib.convertFromJson(json.replace('\'', '"'), type);
        Event event = RestLib.convertFromJson(new UpsertEvent(1, "org1", entity).toJson(), Event.class);

        Entity read = deserialize(type, event);
        assertEquals(type, read.getClass());
        assertEquals(entity.id(), read.id());
        assertEquals(entity.toJson(), read.toJson());
    }

    @Test
    void otherVersionNullOrUnreadablePayloadGiveNull() throws Exception {
        Event event = new UpsertEvent(1, null, RestLib.convertFromJson("{\"matchId\":\"m1\"}", Match.class));
        event.schemaVersion = 2;
        assertNull(Match.deserialize(event));
        // The event is changed in place, and schemaVersion goes back to 1 so that only the payload
        // decides the last two cases.
        event.schemaVersion = 1;
        event.payload = null;
        assertNull(Match.deserialize(event));
        event.payload = "{\"matchId\":";
        assertNull(Match.deserialize(event));
    }
}
