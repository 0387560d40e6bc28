/*
 * Exercises the application manager's endpoints for users, user claims and user lists over HTTP,
 * against the host started on a random port. Each test creates its own application through
 * ApplicationsTest.create, so tests share no application state. Changes mostly go through send,
 * which attaches the application's current ETag as If-Match and can ask for asynchronous handling.
 * Asynchronous answers pass through await, which follows the returned result link, and later reads
 * of the users or lists resources check the effects. The tests expect a new application to have
 * LIST connected already; the user-id maps and the claims paths depend on that.
 */
package com.e1c.g5rt.server.appmanager.webapp.internal.controller.v1.application;

import static com.e1c.g5rt.server.appmanager.webapp.internal.controller.v1.application.ApplicationsTest.APPLICATIONS;
import static com.e1c.g5rt.server.appmanager.webapp.internal.controller.v1.application.ApplicationsTest.etag;
import static org.assertj.core.api.Assertions.assertThat;

import com.e1c.g5rt.server.http.server.launcher.HostLauncher;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.test.web.reactive.server.WebTestClient;

/**
 * Application users, their claims, and the user lists connected to an application with their
 * settings.
 */
@SpringBootTest(classes = HostLauncher.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class UsersAndUserListsTest {
    /**
     * The user list the tests expect every new application to start with: connecting OTHER_LIST
     * yields [LIST, OTHER_LIST], and refused requests leave exactly [LIST].
     */
    private static final String LIST = "11111111-1111-1111-1111-111111111111";
    /**
     * A second list that only the user-list tests connect and disconnect.
     */
    private static final String OTHER_LIST = "22222222-2222-2222-2222-222222222222";
    /**
     * The user that is connected first in each user test.
     */
    private static final String USER = "aaaaaaaa-0000-0000-0000-000000000001";
    /**
     * The user that takes over USER's record on reconnect.
     */
    private static final String OTHER_USER = "aaaaaaaa-0000-0000-0000-000000000002";
    /**
     * The composite user id, user plus user list, sent as "user-id" in the connect, set-admin,
     * forbid-login and token-access bodies; a disconnect after a reconnect builds its own map with
     * OTHER_USER instead.
     */
    private static final Map<String, String> USER_ID = Map.of("user", USER, "user-list", LIST);

    @Autowired
    private WebTestClient webClient;

    /**
     * Every request goes through the client that ApplicationsTest.authorized returns; the injected
     * webClient is used only here.
     */
    private WebTestClient client() {
        return ApplicationsTest.authorized(webClient);
    }

    /** Sends a change guarded by the application's current ETag, asynchronously when async is set. */
    private WebTestClient.ResponseSpec send(HttpMethod method, String id, String path, Object body, boolean async) {
        return client().method(method).uri(APPLICATIONS + "/" + id + path)
                .headers(h -> {
                    // The ETag is fetched with a separate request each time send builds a change,
                    // so it matches the application's state after all the preceding changes.
                    h.set(HttpHeaders.IF_MATCH, etag(client(), id));
                    // Only the asynchronous calls carry Prefer: respond-async; the synchronous
                    // ones get their final status directly.
                    if (async) {
                        h.set("Prefer", "respond-async");
                    }
                })
                .contentType(MediaType.APPLICATION_JSON).bodyValue(body).exchange();
    }

    /** Checks the answer of an asynchronous change and waits for its operation to finish. */
    private void await(WebTestClient.ResponseSpec response) {
        // Any 2xx status is accepted for an asynchronous answer, but the body must be a JSON
        // object holding a result-link.
        Map<?, ?> links = response.expectStatus().is2xxSuccessful()
                .expectBody(Map.class).returnResult().getResponseBody();
        // The link is requested once and must give 200; callers read the changed state only after
        // this returns, so they rely on the operation having finished by then.
        client().get().uri((String) links.get("result-link")).exchange().expectStatus().isOk();
    }

    /**
     * Returns the body of GET .../users after asserting 200, so callers can chain jsonPath checks
     * on the users array.
     */
    private WebTestClient.BodyContentSpec users(String id) {
        return client().get().uri(APPLICATIONS + "/" + id + "/users").exchange()
                .expectStatus().isOk().expectBody();
    }

    /**
     * Connects USER from LIST with presentation Ann, synchronously and without If-Match, and
     * expects 200.
     */
    private void connectUser(String id) {
        client().post().uri(APPLICATIONS + "/" + id + "/users/connect").contentType(MediaType.APPLICATION_JSON)
                .bodyValue(Map.of("user-id", USER_ID, "presentation", "Ann")).exchange()
                .expectStatus().isOk();
    }

    /** The reference to the user record of the application's first user. */
    private String userRef(String id) {
        // No status check here: the body is cast straight to a map and its users list is read.
        List<?> users = (List<?>) client().get().uri(APPLICATIONS + "/" + id + "/users").exchange()
                .expectBody(Map.class).returnResult().getResponseBody().get("users");
        // Only the first entry is read, so it names the intended record only while exactly one
        // user is connected.
        return (String) ((Map<?, ?>) users.get(0)).get("user-reference");
    }

    @Test
    void connectFlagReconnectAndDisconnectUsers() {
        // A distinct application name per test keeps the tests independent of each other.
        String id = ApplicationsTest.create(client(), "users-sync");
        connectUser(id);
        // Taken before the reconnect so the test can prove that the record reference survives it.
        String userRef = userRef(id);
        // A freshly connected user is not an admin.
        users(id).jsonPath("$.users[0].user").isEqualTo(USER)
                .jsonPath("$.users[0].presentation").isEqualTo("Ann")
                .jsonPath("$.users[0].is-admin").isEqualTo(false);

        // The three flag changes answer differently: set-admin with 200, and forbid-login and
        // enable-token-access with 204.
        send(HttpMethod.POST, id, "/users/set-admin", Map.of("user-id", USER_ID, "is-admin", true), false)
                .expectStatus().isOk();
        send(HttpMethod.PUT, id, "/users/forbid-login", Map.of("user-id", USER_ID, "forbid-login", true), false)
                .expectStatus().isNoContent();
        send(HttpMethod.PUT, id, "/users/enable-token-access", Map.of("user-id", USER_ID, "enable-access", true),
                false).expectStatus().isNoContent();
        users(id).jsonPath("$.users[0].is-admin").isEqualTo(true)
                .jsonPath("$.users[0].login-forbidden").isEqualTo(true)
                .jsonPath("$.users[0].token-access-enabled").isEqualTo(true);

        // Reconnect rebinds the existing record, identified by user-ref, to OTHER_USER in the same
        // list.
        send(HttpMethod.POST, id, "/users/reconnect",
                Map.of("users", List.of(Map.of("user", OTHER_USER, "user-list", LIST, "user-ref", userRef))), false)
                .expectStatus().isNoContent();
        // There is still one entry, now for OTHER_USER, with the same user-reference and with the
        // admin flag kept from before.
        users(id).jsonPath("$.users.length()").isEqualTo(1)
                .jsonPath("$.users[0].user").isEqualTo(OTHER_USER)
                .jsonPath("$.users[0].user-reference").isEqualTo(userRef)
                .jsonPath("$.users[0].is-admin").isEqualTo(true);

        // Disconnect names OTHER_USER, because after the reconnect the record belongs to that
        // user; like connect, it carries no If-Match.
        client().post().uri(APPLICATIONS + "/" + id + "/users/disconnect").contentType(MediaType.APPLICATION_JSON)
                .bodyValue(Map.of("user-id", Map.of("user", OTHER_USER, "user-list", LIST))).exchange()
                .expectStatus().isOk();
        users(id).jsonPath("$.users").isEmpty();
    }

    @Test
    void changeUsersAsynchronously() {
        // Repeats the flow of the first test, but every change is sent asynchronously and awaited
        // before the next one.
        String id = ApplicationsTest.create(client(), "users-async");
        // Connect is built by hand, with Prefer but without If-Match, matching the synchronous
        // connect.
        await(client().post().uri(APPLICATIONS + "/" + id + "/users/connect").header("Prefer", "respond-async")
                .contentType(MediaType.APPLICATION_JSON).bodyValue(Map.of("user-id", USER_ID, "presentation", "Ann"))
                .exchange());
        await(send(HttpMethod.POST, id, "/users/set-admin", Map.of("user-id", USER_ID, "is-admin", true), true));
        await(send(HttpMethod.PUT, id, "/users/forbid-login", Map.of("user-id", USER_ID, "forbid-login", true), true));
        await(send(HttpMethod.PUT, id, "/users/enable-token-access",
                Map.of("user-id", USER_ID, "enable-access", true), true));
        users(id).jsonPath("$.users[0].is-admin").isEqualTo(true)
                .jsonPath("$.users[0].login-forbidden").isEqualTo(true)
                .jsonPath("$.users[0].token-access-enabled").isEqualTo(true);

        // userRef(id) runs before the request is sent, while USER still owns the record.
        await(send(HttpMethod.POST, id, "/users/reconnect",
                Map.of("users", List.of(Map.of("user", OTHER_USER, "user-list", LIST, "user-ref", userRef(id)))), true));
        users(id).jsonPath("$.users[0].user").isEqualTo(OTHER_USER);

        // Built by hand for the same reason as the asynchronous connect: it carries no If-Match.
        await(client().post().uri(APPLICATIONS + "/" + id + "/users/disconnect").header("Prefer", "respond-async")
                .contentType(MediaType.APPLICATION_JSON)
                .bodyValue(Map.of("user-id", Map.of("user", OTHER_USER, "user-list", LIST))).exchange());
        users(id).jsonPath("$.users").isEmpty();
    }

    @Test
    void readSetAndDeleteClaims() {
        String id = ApplicationsTest.create(client(), "claims");
        connectUser(id);
        // Claims are addressed by path, under the user list and user, instead of by a user-id
        // body.
        String claims = "/user-lists/" + LIST + "/users/" + USER + "/claims";
        // The request body is the claims map itself; POST stores role=admin and answers 200.
        send(HttpMethod.POST, id, claims, Map.of("role", "admin"), false).expectStatus().isOk();
        client().get().uri(APPLICATIONS + "/" + id + claims).exchange()
                .expectStatus().isOk()
                .expectBody().jsonPath("$.role").isEqualTo("admin");

        // Delete answers 202 even without respond-async.
        client().delete().uri(APPLICATIONS + "/" + id + claims)
                .header(HttpHeaders.IF_MATCH, etag(client(), id)).exchange()
                .expectStatus().isAccepted();
        // After the delete, the claims read as an empty object with 200, not 404.
        client().get().uri(APPLICATIONS + "/" + id + claims).exchange()
                .expectStatus().isOk()
                .expectBody().json("{}");

        // Claims can be set again, asynchronously, after they have been cleared.
        await(send(HttpMethod.POST, id, claims, Map.of("dept", "sales"), true));
        client().get().uri(APPLICATIONS + "/" + id + claims).exchange()
                .expectBody().jsonPath("$.dept").isEqualTo("sales");
        // Built by hand because send always sends a body and this delete sends none.
        await(client().delete().uri(APPLICATIONS + "/" + id + claims).header(HttpHeaders.IF_MATCH, etag(client(), id))
                .header("Prefer", "respond-async").exchange());
        client().get().uri(APPLICATIONS + "/" + id + claims).exchange().expectBody().json("{}");
    }

    @Test
    void connectDefaultSwitchAndDisconnectUserLists() {
        String id = ApplicationsTest.create(client(), "user-lists");
        // Base path of the application's user-lists resource, reused for the settings paths below.
        String lists = APPLICATIONS + "/" + id + "/user-lists";
        // Connect takes a list of ids under user-lists and answers 204; the new list appears after
        // LIST.
        send(HttpMethod.POST, id, "/user-lists/connect", Map.of("user-lists", List.of(OTHER_LIST)), false)
                .expectStatus().isNoContent();
        client().get().uri(lists).exchange()
                .expectStatus().isOk()
                .expectBody().jsonPath("$.user-lists").isEqualTo(List.of(LIST, OTHER_LIST));

        // Makes OTHER_LIST the default list.
        send(HttpMethod.POST, id, "/user-lists/set-default", Map.of("user-list", OTHER_LIST), false)
                .expectStatus().isNoContent();
        // json() compares leniently, so the settings must contain these two values, but extra
        // fields would still pass.
        client().get().uri(lists + "/" + OTHER_LIST + "/settings").exchange()
                .expectStatus().isOk()
                .expectBody().json("{\"connect-on-login\":false,\"is-default\":true}");
        // Sets LIST back as the default asynchronously; only LIST's is-default is checked
        // afterwards.
        await(send(HttpMethod.POST, id, "/user-lists/set-default", Map.of("user-list", LIST), true));
        client().get().uri(lists + "/" + LIST + "/settings").exchange()
                .expectBody().jsonPath("$.is-default").isEqualTo(true);

        // connect-on-login is toggled by bodiless POSTs to enable and disable, each sent with
        // If-Match and answered with 204; it is read back as a bare JSON boolean.
        client().post().uri(lists + "/" + OTHER_LIST + "/settings/connect-on-login/enable")
                .header(HttpHeaders.IF_MATCH, etag(client(), id)).contentType(MediaType.APPLICATION_JSON).exchange()
                .expectStatus().isNoContent();
        client().get().uri(lists + "/" + OTHER_LIST + "/settings/connect-on-login").exchange()
                .expectStatus().isOk().expectBody(Boolean.class).isEqualTo(true);
        client().post().uri(lists + "/" + OTHER_LIST + "/settings/connect-on-login/disable")
                .header(HttpHeaders.IF_MATCH, etag(client(), id)).contentType(MediaType.APPLICATION_JSON).exchange()
                .expectStatus().isNoContent();
        client().get().uri(lists + "/" + OTHER_LIST + "/settings/connect-on-login").exchange()
                .expectBody(Boolean.class).isEqualTo(false);

        // After the disconnect the lists are checked through the application resource itself,
        // whose user-lists field must hold only LIST again.
        send(HttpMethod.POST, id, "/user-lists/disconnect", Map.of("user-lists", List.of(OTHER_LIST)), false)
                .expectStatus().isNoContent();
        client().get().uri(APPLICATIONS + "/" + id).exchange()
                .expectBody().jsonPath("$.user-lists").isEqualTo(List.of(LIST));
        // An asynchronous connect and disconnect round trip must also leave only LIST.
        await(send(HttpMethod.POST, id, "/user-lists/connect", Map.of("user-lists", List.of(OTHER_LIST)), true));
        await(send(HttpMethod.POST, id, "/user-lists/disconnect", Map.of("user-lists", List.of(OTHER_LIST)), true));
        client().get().uri(lists).exchange().expectBody().jsonPath("$.user-lists").isEqualTo(List.of(LIST));
    }

    @Test
    void requestsWithoutTheirUserListsAreRefused() {
        String id = ApplicationsTest.create(client(), "user-lists-refused");
        // Each request below lacks its list field, and the error messages are matched as exact
        // server texts.
        String noList = "Некорректный формат списка идентификаторов списков пользователей.";
        send(HttpMethod.POST, id, "/user-lists/connect", Map.of(), false)
                .expectStatus().isBadRequest()
                .expectBody().jsonPath("$.message").isEqualTo(noList);
        // Refused with 400 even with respond-async, rather than accepted as an asynchronous
        // operation.
        send(HttpMethod.POST, id, "/user-lists/disconnect", Map.of(), true)
                .expectStatus().isBadRequest()
                .expectBody().jsonPath("$.message").isEqualTo(noList);
        // set-default expects a single id and answers with a different message than the list
        // endpoints.
        send(HttpMethod.POST, id, "/user-lists/set-default", Map.of(), false)
                .expectStatus().isBadRequest()
                .expectBody().jsonPath("$.message").isEqualTo("Некорректный формат идентификатора списка пользователей.");
        // None of the refused requests changed the connected lists.
        client().get().uri(APPLICATIONS + "/" + id + "/user-lists").exchange()
                .expectBody().jsonPath("$.user-lists").isEqualTo(List.of(LIST));
    }

    @Test
    void changesOfUnknownUsersFail() {
        // No user is connected to this application.
        String id = ApplicationsTest.create(client(), "users-unknown");
        // Reading the claims of a user who is not connected gives 404.
        client().get().uri(APPLICATIONS + "/" + id + "/user-lists/" + LIST + "/users/" + USER + "/claims").exchange()
                .expectStatus().isNotFound();
        // The handler wraps the operation's failure in a FailureException with the failure's text.
        send(HttpMethod.PUT, id, "/users/forbid-login", Map.of("user-id", USER_ID, "forbid-login", true), false)
                .expectStatus().isBadRequest()
                .expectBody().jsonPath("$.message").value(message -> assertThat((String) message)
                        .contains("User " + USER + " of user list " + LIST + " is not connected"));
    }
}
