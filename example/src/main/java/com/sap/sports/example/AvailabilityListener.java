/*
 * Caches MatchAvailability events of the availabilities topic under compound keys. The controller
 * queries part 0 of these keys with matchId and part 1 with personId. The bean method's name is
 * the containerFactory that @KafkaListener names, which gives this listener a factory of its own.
 */
package com.sap.sports.example;

import com.sap.sports.common.EntityKafkaListenerContainerFactory;
import com.sap.sports.common.model.Event;
import com.sap.sports.entity.v1.MatchAvailability;

import org.springframework.context.annotation.Bean;
import org.springframework.kafka.annotation.KafkaListener;
import org.springframework.stereotype.Component;

@Component
public class AvailabilityListener extends TopicListener<MatchAvailability> {

    @Override
    protected MatchAvailability deserialize(Event event) {
        return MatchAvailability.deserialize(event);
    }

    @Bean
    public EntityKafkaListenerContainerFactory availabilityContainerFactory() {
        return entityKafkaListenerContainerFactory();
    }

    @KafkaListener(topics = ExampleApplication.AVAILABILITIES, containerFactory = "availabilityContainerFactory")
    public void listen(Event event) {
        processCompoundKey(event);
    }
}
