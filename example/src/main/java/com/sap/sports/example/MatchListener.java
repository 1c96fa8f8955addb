/*
 * Caches Match events of the matches topic by their single id through processSimpleKey. The bean
 * method's name is the containerFactory that @KafkaListener names, which gives this listener a
 * factory of its own.
 */
package com.sap.sports.example;

import com.sap.sports.common.EntityKafkaListenerContainerFactory;
import com.sap.sports.common.model.Event;
import com.sap.sports.entity.v1.Match;

import org.springframework.context.annotation.Bean;
import org.springframework.kafka.annotation.KafkaListener;
import org.springframework.stereotype.Component;

@Component
public class MatchListener extends TopicListener<Match> {

    @Override
    protected Match deserialize(Event event) {
        return Match.deserialize(event);
    }

    @Bean
    public EntityKafkaListenerContainerFactory matchContainerFactory() {
        return entityKafkaListenerContainerFactory();
    }

    @KafkaListener(topics = ExampleApplication.MATCHES, containerFactory = "matchContainerFactory")
    public void listen(Event event) {
        processSimpleKey(event);
    }
}
