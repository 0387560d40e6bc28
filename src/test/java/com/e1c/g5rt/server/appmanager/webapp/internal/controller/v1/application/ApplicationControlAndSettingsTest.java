/*
 * Boots the whole server on a random port and drives the v1 applications API over HTTP. Each test
 * creates its own application through ApplicationsTest.create, changes it through the post and put
 * helpers, then reads it back with GET. Every write sends If-Match with an etag fetched just
 * before the request, so the steps assume nothing else changes the application in between. Async
 * calls add Prefer: respond-async, expect 202 with an operation id, and then fetch that
 * operation's result, expecting 200, before checking state.
 */
package com.e1c.g5rt.server.appmanager.webapp.internal.controller.v1.application;

import static com.e1c.g5rt.server.appmanager.webapp.internal.controller.v1.application.ApplicationsTest.APPLICATIONS;
import static com.e1c.g5rt.server.appmanager.webapp.internal.controller.v1.application.ApplicationsTest.create;
import static com.e1c.g5rt.server.appmanager.webapp.internal.controller.v1.application.ApplicationsTest.etag;

import com.e1c.g5rt.server.http.server.launcher.HostLauncher;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.test.web.reactive.server.WebTestClient;

/**
 * Application control and settings: start, stop, stop-fast and convert, sync and async; every
 * setting changed and read back through the application; the refusals of the validation rules.
 */
@SpringBootTest(classes = HostLauncher.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class ApplicationControlAndSettingsTest {
    /**
     * Bound by Spring Boot to the random port; client() wraps it through
     * ApplicationsTest.authorized for every request.
     */
    @Autowired
    private WebTestClient webClient;

    /**
     * Gives a new wrapped client on each call; post and put call it twice, once for the request
     * and once for the etag lookup.
     */
    private WebTestClient client() {
        return ApplicationsTest.authorized(webClient);
    }

    private WebTestClient.ResponseSpec post(String id, String action, boolean async) {
        // The etag is read before this request is sent, so it reflects the state after any earlier
        // step in the test.
        WebTestClient.RequestBodySpec request = client().post().uri(APPLICATIONS + "/" + id + "/" + action)
                .header(HttpHeaders.IF_MATCH, etag(client(), id));
        // Only the Prefer header selects the async path; the URI is the same for both paths.
        if (async) {
            request.header("Prefer", "respond-async");
        }
        // Convert is the only action that gets a JSON body, asking for auto-start and a safepoint
        // before conversion; convertSyncAndAsync relies on both when it checks the running state
        // and the safepoint.
        return action.equals("convert")
                ? request.contentType(MediaType.APPLICATION_JSON)
                        .bodyValue(Map.of("auto-start", true, "make-safepoint-before-convert", true)).exchange()
                : request.exchange();
    }

    /** Follows an async answer to the end of its operation. */
    private void await(WebTestClient.ResponseSpec accepted) {
        // Fails unless the answer is 202; the operation id is read from the async-operation-id key
        // of the body.
        String operation = (String) accepted.expectStatus().isAccepted()
                .expectBody(Map.class).returnResult().getResponseBody().get("async-operation-id");
        // State checks made after this call assume the operation has finished once its result
        // endpoint answers 200.
        client().get().uri(APPLICATIONS + "/operations/" + operation + "/result").exchange()
                .expectStatus().isOk();
    }

    /**
     * Sends the body as JSON to the setting's own sub-resource, guarded by a fresh etag.
     */
    private WebTestClient.ResponseSpec put(String id, String setting, Object body) {
        return client().put().uri(APPLICATIONS + "/" + id + "/" + setting)
                .header(HttpHeaders.IF_MATCH, etag(client(), id))
                .contentType(MediaType.APPLICATION_JSON).bodyValue(body).exchange();
    }

    /**
     * Fails on any status other than 200 and hands back the body for JSON path checks.
     */
    private WebTestClient.BodyContentSpec read(String id) {
        return client().get().uri(APPLICATIONS + "/" + id).exchange().expectStatus().isOk().expectBody();
    }

    @Test
    void startAndStop() {
        String id = create(client(), "start-stop");
        post(id, "start", false).expectStatus().isNoContent();
        read(id).jsonPath("$.application-state").isEqualTo("running");
        post(id, "stop", false).expectStatus().isNoContent();
        read(id).jsonPath("$.application-state").isEqualTo("stopped");
    }

    @Test
    void startAndStopAsync() {
        String id = create(client(), "start-stop-async");
        await(post(id, "start", true));
        read(id).jsonPath("$.application-state").isEqualTo("running");
        await(post(id, "stop", true));
        read(id).jsonPath("$.application-state").isEqualTo("stopped");
    }

    @Test
    void stopFastSyncAndAsync() {
        // Each test passes its own name to create, so every test works on a separate application.
        String id = create(client(), "stop-fast");
        post(id, "start", false).expectStatus().isNoContent();
        post(id, "stop-fast", false).expectStatus().isNoContent();
        read(id).jsonPath("$.application-state").isEqualTo("stopped");
        // Started again so that the async stop-fast also begins from a running application.
        post(id, "start", false).expectStatus().isNoContent();
        await(post(id, "stop-fast", true));
        read(id).jsonPath("$.application-state").isEqualTo("stopped");
    }

    @Test
    void convertSyncAndAsync() {
        String id = create(client(), "convert");
        post(id, "convert", false).expectStatus().isNoContent();
        // A sync convert with auto-start leaves the application running and its data actual, and
        // the requested safepoint shows up as a safepoint id.
        read(id).jsonPath("$.application-state").isEqualTo("running")
                .jsonPath("$.data-state").isEqualTo("actual");
        client().get().uri(APPLICATIONS + "/" + id + "/safepoint").exchange()
                .expectBody().jsonPath("$.safepoint-id").isNotEmpty();
        // Stopped first so the async convert can be seen to start the application again through
        // auto-start.
        post(id, "stop", false).expectStatus().isNoContent();
        await(post(id, "convert", true));
        read(id).jsonPath("$.application-state").isEqualTo("running");
    }

    @ParameterizedTest
    @CsvSource({"display-name, Sales", "description, Sales of the north", "default-locale, en",
            "publication-uri, sales-north"})
    void changeSetting(String setting, String value) {
        // One fresh application per row. The setting name serves as the URI segment, the body key
        // and the JSON path; for example, default-locale with en is sent with PUT to
        // /default-locale as the body default-locale: en and read back at $.default-locale.
        String id = create(client(), "change-" + setting);
        put(id, setting, Map.of(setting, value)).expectStatus().isNoContent();
        read(id).jsonPath("$." + setting).isEqualTo(value);
    }

    @ParameterizedTest
    @CsvSource({"debugging", "development-mode", "autostarting-processes", "autostarting-scheduled-jobs",
            "autostarting-esb"})
    void switchOnAndOff(String setting) {
        String id = create(client(), "switch-" + setting);
        // The request uses enable and disable, but the application view reads back enabled and
        // disabled.
        put(id, setting, Map.of(setting, "enable")).expectStatus().isNoContent();
        read(id).jsonPath("$." + setting).isEqualTo("enabled");
        put(id, setting, Map.of(setting, "disable")).expectStatus().isNoContent();
        read(id).jsonPath("$." + setting).isEqualTo("disabled");
    }

    @Test
    void setAllowedAuths() {
        String id = create(client(), "allowed-auths");
        // This body is a bare JSON array, not an object keyed by the setting name.
        put(id, "allowed-auths", List.of(Map.of("service-type", "CAS", "service-id", "cas-1",
                "require-second-factor", true))).expectStatus().isNoContent();
        read(id).jsonPath("$.allowed-auths[0].service-type").isEqualTo("CAS")
                .jsonPath("$.allowed-auths[0].service-id").isEqualTo("cas-1")
                .jsonPath("$.allowed-auths[0].require-second-factor").isEqualTo(true);
    }

    @Test
    void setPermissions() {
        String id = create(client(), "permissions");
        put(id, "permissions", Map.of("ssh", Map.of("whitelist", List.of("git.example:22")),
                "fs", List.of(Map.of("path", "/srv/data", "permission", "WRITE")))).expectStatus().isNoContent();
        // WRITE is sent in uppercase but comes back as write.
        read(id).jsonPath("$.permissions.ssh.whitelist[0]").isEqualTo("git.example:22")
                .jsonPath("$.permissions.fs[0].path").isEqualTo("/srv/data")
                .jsonPath("$.permissions.fs[0].permission").isEqualTo("write");
        // the value as it is written is read back
        put(id, "permissions", Map.of("fs", List.of(Map.of("path", "/srv/data", "permission", "read"))))
                .expectStatus().isNoContent();
        read(id).jsonPath("$.permissions.fs[0].permission").isEqualTo("read");
    }

    @Test
    void readAndSetDatabaseConnectionParams() {
        String id = create(client(), "db-params");
        // Before any change, the params already carry the name the application was created with as
        // db-name, here db-params.
        client().get().uri(APPLICATIONS + "/" + id + "/db-connection-params").exchange()
                .expectStatus().isOk()
                .expectBody().jsonPath("$.db-connection-params.params.db-name").isEqualTo("db-params");
        Map<String, Object> params = Map.of("db-name", "sales", "host", "db.local", "port", "5432",
                "user", "sales", "password", "secret");
        // The params sit under db-connection-params, with the type given as its wire value,
        // postgresql.
        put(id, "db-connection-params", Map.of("db-connection-params",
                Map.of("database-type", "postgresql", "params", params))).expectStatus().isNoContent();
        client().get().uri(APPLICATIONS + "/" + id + "/db-connection-params").exchange()
                .expectStatus().isOk()
                .expectBody().jsonPath("$.db-connection-params.database-type").isEqualTo("postgresql")
                .jsonPath("$.db-connection-params.params.host").isEqualTo("db.local");
        // The change also appears in the full application view.
        read(id).jsonPath("$.db-connection-params.params.db-name").isEqualTo("sales");
    }

    @Test
    void refusals() {
        String id = create(client(), "refusals");
        // A blank display name counts as missing.
        put(id, "display-name", Map.of("display-name", " ")).expectStatus().isBadRequest()
                .expectBody().jsonPath("$.message").isEqualTo("Имя приложения должно быть указано.");
        put(id, "debugging", Map.of("debugging", "on")).expectStatus().isBadRequest()
                .expectBody().jsonPath("$.message")
                .isEqualTo("Неверная команда изменения возможности отладки. Ожидалось 'enable'/'disable'.");
        // Uppercase ENABLE is refused; only the exact lowercase words are accepted, as in the mode
        // DTOs' checks.
        put(id, "autostarting-esb", Map.of("autostarting-esb", "ENABLE")).expectStatus().isBadRequest()
                .expectBody().jsonPath("$.message")
                .isEqualTo("Желаемое состояние автозапуска сервиса интеграционной шины должно быть указано.");
        // Both a slash and a colon make a publication URI invalid.
        for (String uri : List.of("a/b", "a:b")) {
            put(id, "publication-uri", Map.of("publication-uri", uri)).expectStatus().isBadRequest()
                    .expectBody().jsonPath("$.message").isEqualTo("Некорректный URI публикации приложения.");
        }
        // An http rule with both a whitelist and a blacklist is refused.
        put(id, "permissions", Map.of("http", Map.of("whitelist", List.of("a"), "blacklist", List.of("b"))))
                .expectStatus().isBadRequest()
                .expectBody().jsonPath("$.message").isEqualTo("Должен быть установлен либо whitelist либо blacklist в http");
        // After all the refusals, the application keeps its original publication URI and still has
        // no display name, so none of the refused PUTs changed it.
        read(id).jsonPath("$.publication-uri").isEqualTo("refusals")
                .jsonPath("$.display-name").doesNotExist();
    }
}
