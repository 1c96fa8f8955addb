package com.sap.sports.example;

import com.sap.sports.common.config.InfoConfig;
import com.sap.sports.entity.v1.Match;
import com.sap.sports.entity.v1.MatchAvailability;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.context.annotation.Bean;
import org.springframework.kafka.test.EmbeddedKafkaBroker;

/**
 * Example service: starts a single-node Kafka broker on this machine, then the application, whose producers
 * and listeners read the broker's address from spring.kafka.bootstrap-servers.
 */
@SpringBootApplication(scanBasePackages = {"com.sap.sports.example", "com.sap.sports.common"})
public class ExampleApplication {
    // Constants, so the listener annotations can use them as topic names.
    public static final String MATCHES = "matches";
    public static final String AVAILABILITIES = "availabilities";

    public static void main(String[] args) {
        // one partition a topic: events are sent without a key and keep their order only within a partition
        new EmbeddedKafkaBroker(1, false, 1, MATCHES, AVAILABILITIES)
            .brokerListProperty("spring.kafka.bootstrap-servers")
            .afterPropertiesSet();
        SpringApplication.run(ExampleApplication.class, args);
    }

    @Bean
    public String serviceInstanceId() {
        // Named bean, injected by qualifier into TopicListener as the consumer group and shown in
        // actuator info.
        return InfoConfig.serviceInstanceId("example");
    }

    @Bean
    public TopicProducer<Match> matchProducer(@Value("${spring.kafka.bootstrap-servers}") String kafkaServer) {
        // One producer per topic; the type argument tells the two beans apart at injection.
        return new TopicProducer<>(kafkaServer, MATCHES);
    }

    @Bean
    public TopicProducer<MatchAvailability> availabilityProducer(@Value("${spring.kafka.bootstrap-servers}") String kafkaServer) {
        return new TopicProducer<>(kafkaServer, AVAILABILITIES);
    }
}
