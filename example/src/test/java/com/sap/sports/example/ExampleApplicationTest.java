/*
 * Tests the service end to end over HTTP, with an embedded single-partition Kafka broker whose
 * address fills spring.kafka.bootstrap-servers. The test posts writes and then polls the reads
 * until the listeners have consumed the events, which happens asynchronously. SpringBootTest
 * doesn't run main, so the broker that main would start is not started here.
 */
package com.sap.sports.example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Map;
import java.util.function.Supplier;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.HttpStatus;
import org.springframework.kafka.test.context.EmbeddedKafka;

@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
@EmbeddedKafka(partitions = 1, topics = {ExampleApplication.MATCHES, ExampleApplication.AVAILABILITIES},
    bootstrapServersProperty = "spring.kafka.bootstrap-servers")
class ExampleApplicationTest {
    @Autowired
    private TestRestTemplate rest;

    private String get(String url) {
        return rest.getForObject(url, String.class);
    }

    // Polls up to 300 times, 100 ms apart, which is about 30 seconds. It then asserts once more,
    // so a timeout fails the test.
    private static void await(Supplier<Boolean> condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.get(); i++) {
            Thread.sleep(100);
        }
        assertTrue(condition.get());
    }

    @Test
    void publishesThroughKafkaIntoTheCache() throws Exception {
        rest.postForEntity("/matches?org=club1", Map.of("matchId", "m1", "homeTeamId", "t1"), Void.class);
        rest.postForEntity("/matches", Map.of("matchId", "m2"), Void.class);
        await(() -> get("/matches?org=club1").contains("\"m2\"") && get("/matches?org=club1").contains("\"m1\""));
        assertTrue(get("/matches/m2?org=club1").contains("\"matchId\":\"m2\""));
        // m1 belongs to club1 and isn't found without org, while the public m2 is seen by club1.
        assertEquals(HttpStatus.NOT_FOUND, rest.getForEntity("/matches/m1", String.class).getStatusCode());

        rest.delete("/matches/m1?org=club1");
        await(() -> !get("/matches?org=club1").contains("\"m1\""));

        for (String personId : new String[] {"p1", "p2"}) {
            rest.postForEntity("/availabilities?org=club1", Map.of("matchId", "m2", "personId", personId, "available", "1"), Void.class);
        }
        rest.postForEntity("/availabilities?org=club1", Map.of("matchId", "m3", "personId", "p1", "available", "0"), Void.class);
        // Events of a topic arrive in order on its one partition, so once m3/p1, sent last, is
        // visible, both m2 entries are visible too.
        await(() -> get("/availabilities?org=club1&personId=p1").contains("\"m3\""));
        assertTrue(get("/availabilities?org=club1&matchId=m2&personId=p2").contains("\"personId\":\"p2\""));
        // Deleting with matchId alone removes both m2 entries and keeps m3.
        rest.delete("/availabilities?org=club1&matchId=m2");
        await(() -> !get("/availabilities?org=club1").contains("\"m2\""));
        assertTrue(get("/availabilities?org=club1").contains("\"m3\""));

        // An "available" value of "5" fails validation, so the post is answered with 400.
        assertEquals(HttpStatus.BAD_REQUEST, rest.postForEntity("/availabilities",
            Map.of("matchId", "m4", "personId", "p1", "available", "5"), Void.class).getStatusCode());
        assertTrue(get("/actuator/info").contains("\"serviceInstanceId\":\"example-"));
    }
}
