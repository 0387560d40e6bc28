/*
 * Integration tests that start the whole HostLauncher application on a random port and drive its
 * statistics and subscription endpoints over HTTP with the injected WebTestClient. Every request
 * goes through client(), and most tests first create a fresh application with
 * ApplicationsTest.create so its id can be placed in the URIs. The statistics tests expect counts
 * that reflect that one creation, the subscription test walks one subscription through create,
 * list and delete, and the refusal test checks the 400 messages for bad notification addresses.
 */
package com.e1c.g5rt.server.appmanager.webapp.internal.controller.v1.application;

import static com.e1c.g5rt.server.appmanager.webapp.internal.controller.v1.application.ApplicationsTest.APPLICATIONS;

import com.e1c.g5rt.server.http.server.launcher.HostLauncher;
import com.jayway.jsonpath.JsonPath;

import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.MediaType;
import org.springframework.test.web.reactive.server.WebTestClient;

/**
 * Statistics of an application and of this machine; subscriptions to the applications' events and
 * the requests they refuse.
 */
@SpringBootTest(classes = HostLauncher.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class StatisticsAndSubscriptionsTest {
    /**
     * Subscriptions are created and listed at this path below the applications root, and a
     * subscription's own id is appended after a slash to delete it.
     */
    private static final String SUBSCRIPTIONS = APPLICATIONS + "/subscriptions";

    @Autowired
    private WebTestClient webClient;

    /**
     * Wraps the injected client with ApplicationsTest.authorized on every call, and every request
     * in this class is built from its result.
     */
    private WebTestClient client() {
        return ApplicationsTest.authorized(webClient);
    }

    /**
     * Builds a subscription request body with the single key notification-address, holding port
     * 8443, path /events, fixed client credentials and the given protocol and address. The inner
     * map is a mutable HashMap because Map.of rejects null values, and refusals passes a null
     * address to reach the missing-server check; the outer Map.of is fine since its value is never
     * null.
     */
    private static Map<String, Object> address(String protocol, String address) {
        Map<String, Object> notificationAddress = new HashMap<>(Map.of("port", 8443, "path", "/events",
                "client-id", "client", "client-secret", "secret"));
        notificationAddress.put("protocol", protocol);
        notificationAddress.put("address", address);
        return Map.of("notification-address", notificationAddress);
    }

    @Test
    void statisticsMetadata() {
        // The metadata is read under this new application's id, and the assertion expects exactly
        // one createApplication operation for it.
        String id = ApplicationsTest.create(client(), "pult-metadata");
        client().get().uri(APPLICATIONS + "/" + id + "/pult/metadata").exchange()
                .expectStatus().isOk()
                .expectBody().jsonPath("$.version").isNotEmpty()
                .jsonPath("$.metadata.operations.createApplication").isEqualTo(1);
    }

    @Test
    void businessStatisticsForAPeriod() {
        String id = ApplicationsTest.create(client(), "pult-business");
        // The period runs from a fixed start to one minute past now, so the creation just made
        // falls inside it even with a small clock lag; the response must echo the start string
        // unchanged.
        Map<String, String> period = Map.of("start", "2020-01-01T00:00:00Z", "end", Instant.now().plusSeconds(60).toString());
        client().post().uri(APPLICATIONS + "/" + id + "/pult/get-business").contentType(MediaType.APPLICATION_JSON)
                .bodyValue(period).exchange()
                .expectStatus().isOk()
                .expectBody().jsonPath("$.start").isEqualTo("2020-01-01T00:00:00Z")
                .jsonPath("$.statistics.operations.createApplication").isEqualTo(1);
    }

    @Test
    void businessStatisticsAsync() {
        String id = ApplicationsTest.create(client(), "pult-business-async");
        // With Prefer: respond-async the server answers 202 Accepted with a map of links instead
        // of the statistics, and this body carries only a start, no end.
        Map<?, ?> links = client().post().uri(APPLICATIONS + "/" + id + "/pult/get-business")
                .header("Prefer", "respond-async").contentType(MediaType.APPLICATION_JSON)
                .bodyValue(Map.of("start", "2020-01-01T00:00:00Z")).exchange()
                .expectStatus().isAccepted()
                .expectBody(Map.class).returnResult().getResponseBody();
        // Fetching result-link as given returns the finished statistics with the same counts as
        // the synchronous call.
        client().get().uri((String) links.get("result-link")).exchange()
                .expectStatus().isOk()
                .expectBody().jsonPath("$.statistics.operations.createApplication").isEqualTo(1);
    }

    @Test
    void systemInfo() {
        // The expected values come from the test JVM itself, which works because the server runs
        // in the same process on the same host.
        client().get().uri("/manager/api/v1/pult/system-info").exchange()
                .expectStatus().isOk()
                .expectBody().jsonPath("$.cpuCores").isEqualTo(Runtime.getRuntime().availableProcessors())
                .jsonPath("$.osVersion").isEqualTo(System.getProperty("os.version"))
                .jsonPath("$.system").isNotEmpty();
    }

    @Test
    void subscribeListAndDelete() {
        String id = ApplicationsTest.create(client(), "subscribed");
        // The response is kept as a BodyContentSpec so its raw bytes can be read again below. Each
        // filter yields a list, and Spring's isEqualTo passes only when that list has exactly one
        // element equal to the value, so exactly one state-change event with publication-uri
        // subscribed is expected for the new application.
        WebTestClient.BodyContentSpec notification = client().post().uri(SUBSCRIPTIONS)
                .contentType(MediaType.APPLICATION_JSON).bodyValue(address("HTTPS", "listener.local")).exchange()
                .expectStatus().isOk()
                .expectBody().jsonPath("$.events[?(@.application-id == '" + id + "')].publication-uri")
                .isEqualTo("subscribed")
                .jsonPath("$.events[?(@.application-id == '" + id + "')].event-type").isEqualTo("state-change");
        // The fluent assertions give no value back, so subscription-id is read from the same
        // response bytes, decoded as UTF-8, with Jayway JsonPath.
        String subscription = JsonPath.read(new String(notification.returnResult().getResponseBody(),
                StandardCharsets.UTF_8), "$.subscription-id");

        // The listing must show the stored address, while isEmpty on the filtered client-secret
        // path expects no secret to come back even though one was sent at creation.
        client().get().uri(SUBSCRIPTIONS).exchange()
                .expectStatus().isOk()
                .expectBody().jsonPath("$[?(@.subscription-id == '" + subscription + "')].notification-address.address")
                .isEqualTo("listener.local")
                .jsonPath("$[?(@.subscription-id == '" + subscription + "')].notification-address.client-secret")
                .isEmpty();
        // Deleting answers 204 No Content, and the second listing's filter must then match
        // nothing.
        client().delete().uri(SUBSCRIPTIONS + "/" + subscription).exchange()
                .expectStatus().isNoContent();
        client().get().uri(SUBSCRIPTIONS).exchange()
                .expectStatus().isOk()
                .expectBody().jsonPath("$[?(@.subscription-id == '" + subscription + "')]").isEmpty();
    }

    @Test
    void refusals() {
        // Each refusal posts a body that fails one check and compares the returned message
        // exactly, so any change to the server's wording breaks these assertions. This first body
        // has no notification-address at all.
        client().post().uri(SUBSCRIPTIONS).contentType(MediaType.APPLICATION_JSON)
                .bodyValue(Map.of("check-connection", false)).exchange()
                .expectStatus().isBadRequest()
                .expectBody().jsonPath("$.message").isEqualTo("Необходимо задать адрес для отправки уведомлений.");
        // Only the protocol is wrong here; the rest of the address is complete. HTTPS in upper
        // case is accepted in subscribeListAndDelete, while ftp is refused.
        client().post().uri(SUBSCRIPTIONS).contentType(MediaType.APPLICATION_JSON)
                .bodyValue(address("ftp", "listener.local")).exchange()
                .expectStatus().isBadRequest()
                .expectBody().jsonPath("$.message")
                .isEqualTo("Протокол \"ftp\" не поддерживается, допустимы http и https.");
        // A null address with a valid protocol reaches the missing-server check, which is why
        // address copies its fields into a HashMap.
        client().post().uri(SUBSCRIPTIONS).contentType(MediaType.APPLICATION_JSON)
                .bodyValue(address("http", null)).exchange()
                .expectStatus().isBadRequest()
                .expectBody().jsonPath("$.message")
                .isEqualTo("Необходимо задать имя или адрес сервера для отправки уведомлений.");
    }
}
