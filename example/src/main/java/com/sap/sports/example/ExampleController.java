/*
 * Turns REST calls into Kafka events and answers reads from the listeners' caches. Matches use
 * single ids, and availabilities use (matchId, personId) keys. Each write gets the next number
 * from one counter as its correlation id and is handed to a producer. The write shows in reads
 * only after the listener has consumed the event. Bodies that fail bean validation are rejected
 * with 400 before anything is sent.
 */
package com.sap.sports.example;

import com.sap.sports.entity.v1.Match;
import com.sap.sports.entity.v1.MatchAvailability;

import java.util.Collection;
import java.util.concurrent.atomic.AtomicLong;

import javax.validation.Valid;

import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.server.ResponseStatusException;

/**
 * Writes go to Kafka through the producers; reads come from the listeners' caches. The organisation is the
 * optional org parameter, absent for public entities.
 */
@RestController
public class ExampleController {
    /**
     * Shared across requests, incrementAndGet gives ids 1, 2, 3 and so on, and no two requests get
     * the same one.
     */
    private final AtomicLong correlationIds = new AtomicLong();
    private final TopicProducer<Match> matchProducer;
    private final TopicProducer<MatchAvailability> availabilityProducer;
    private final MatchListener matchListener;
    private final AvailabilityListener availabilityListener;

    /**
     * The two producers differ only in their generic type, which Spring uses to match them to the
     * matchProducer and availabilityProducer beans.
     */
    public ExampleController(TopicProducer<Match> matchProducer, TopicProducer<MatchAvailability> availabilityProducer,
            MatchListener matchListener, AvailabilityListener availabilityListener) {
        this.matchProducer = matchProducer;
        this.availabilityProducer = availabilityProducer;
        this.matchListener = matchListener;
        this.availabilityListener = availabilityListener;
    }

    @PostMapping("/matches")
    public void upsertMatch(@RequestParam(required = false) String org, @Valid @RequestBody Match match) {
        matchProducer.upsert(correlationIds.incrementAndGet(), org, match);
    }

    @DeleteMapping("/matches/{matchId}")
    public void deleteMatch(@RequestParam(required = false) String org, @PathVariable String matchId) {
        matchProducer.delete(correlationIds.incrementAndGet(), org, matchId);
    }

    @GetMapping("/matches")
    public Collection<Match> getMatches(@RequestParam(required = false) String org) {
        return matchListener.getEntities(org);
    }

    @GetMapping("/matches/{matchId}")
    public Match getMatch(@RequestParam(required = false) String org, @PathVariable String matchId) {
        // An organisation's match isn't visible without org, so a match posted with org=club1
        // answers 404 to a GET without org.
        Match match = matchListener.getEntity(org, matchId);
        if (match == null) {
            throw new ResponseStatusException(HttpStatus.NOT_FOUND);
        }
        return match;
    }

    @PostMapping("/availabilities")
    public void upsertAvailability(@RequestParam(required = false) String org, @Valid @RequestBody MatchAvailability availability) {
        availabilityProducer.upsert(correlationIds.incrementAndGet(), org, availability);
    }

    @DeleteMapping("/availabilities")
    public void deleteAvailabilities(@RequestParam(required = false) String org,
            @RequestParam(required = false) String matchId, @RequestParam(required = false) String personId) {
        // A missing matchId or personId leaves that part null in the delete key. As the listener
        // tests show, such a key removes every availability that matches the other part.
        availabilityProducer.deleteCompoundKey(correlationIds.incrementAndGet(), org, matchId, personId);
    }

    @GetMapping("/availabilities")
    public Object getAvailabilities(@RequestParam(required = false) String org,
            @RequestParam(required = false) String matchId, @RequestParam(required = false) String personId) {
        // When both parts are given they name one availability. One part alone queries part 0
        // (matchId) or part 1 (personId): for example, personId=p1 alone calls
        // getEntitiesByProjection(org, 1, "p1"). When neither is given, all availabilities are
        // returned.
        if (matchId != null && personId != null) {
            return availabilityListener.getEntityByCompoundKey(org, matchId, personId);
        }
        if (matchId != null || personId != null) {
            return availabilityListener.getEntitiesByProjection(org, matchId != null ? 0 : 1, matchId != null ? matchId : personId);
        }
        return availabilityListener.getEntities(org);
    }
}
