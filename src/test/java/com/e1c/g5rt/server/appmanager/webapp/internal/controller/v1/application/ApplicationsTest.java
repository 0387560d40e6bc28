/*
 * Integration tests that start the whole host on a random port and drive the v1 applications API
 * over HTTP, checking both status codes and JSON bodies. The static helpers are reused by the
 * other test classes in this package: `archive` builds a zip, `createRequest` uploads it and wraps
 * its token, and `create` or `register` post the request and answer the new id. `etag` reads the
 * current version for the If-Match headers that delete, unregister and the project calls need.
 * Each test passes its own publication URI, and the list test picks out its own application by id
 * among any others present.
 */
package com.e1c.g5rt.server.appmanager.webapp.internal.controller.v1.application;

import static com.e1c.g5rt.server.appmanager.webapp.internal.controller.v1.application.TempFilesExportAndSafepointsTest.upload;
import static org.assertj.core.api.Assertions.assertThat;

import com.e1c.g5rt.server.http.server.launcher.HostLauncher;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.test.web.reactive.server.WebTestClient;

/**
 * Applications: list, read, create, register, retry, unregister, delete, their long operations and
 * the failures they answer with.
 */
@SpringBootTest(classes = HostLauncher.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class ApplicationsTest {
    /**
     * Base path of the applications API; the other test classes import it statically and append
     * ids and sub-paths to it.
     */
    static final String APPLICATIONS = "/manager/api/v1/applications";
    /**
     * One fixed user-list id serves as both the only entry of `user-lists` and the
     * `default-user-list` in every create request.
     */
    private static final String USER_LIST = "11111111-1111-1111-1111-111111111111";

    /**
     * With a RANDOM_PORT web environment, Spring Boot supplies a WebTestClient already bound to
     * the running server's port.
     */
    @Autowired
    private WebTestClient webClient;

    /** A project archive: a zip with the project's descriptor. */
    static byte[] archive(String version, String compatibilityMode) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // The zip must be closed before `toByteArray` is called, because closing writes the
        // archive's central directory; try-with-resources does that at the end of the block.
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("project.properties"));
            // Only version and compatibility mode vary, so the project tests can assert on them.
            // The fixed fields come back as id `shop` and title `Shop`, and "ru, en" comes back as
            // the list ["ru", "en"].
            zip.write(("id=shop\ntitle=Shop\ndeveloper=Acme\nversion=" + version + "\ncompatibility-mode="
                    + compatibilityMode + "\nlocalization-languages=ru, en\ndefault-language=ru\n")
                    .getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            // ZipOutputStream declares IOException, and it is rethrown unchecked so this static
            // helper and its callers need no throws clause.
            throw new UncheckedIOException(e);
        }
        return bytes.toByteArray();
    }

    /** A request to create an application from a project archive uploaded first. */
    static Map<String, Object> createRequest(WebTestClient client, String publicationUri) {
        // Each call uploads a fresh archive of version 1.0, so each request carries its own token.
        // The database name repeats the publication URI, so createRequest(client, "list-read")
        // asks for a file database named "list-read". The map is immutable, which is why the
        // failures test copies it into a HashMap before editing it.
        return Map.of("publication-uri", publicationUri,
                "project-archive-file-token", upload(client, archive("1.0", "8.3.20")),
                "user-lists", List.of(USER_LIST), "default-user-list", USER_LIST,
                "db-connection-params", Map.of("database-type", "file", "params", Map.of("db-name", publicationUri)));
    }

    /** The client with the Basic credentials of the settings; operations may take a while on a busy machine. */
    static WebTestClient authorized(WebTestClient webClient) {
        // `mutate` builds a new client and leaves the injected one unchanged. The 30-second
        // response timeout covers synchronous operations that the server only answers once they
        // finish.
        return webClient.mutate().defaultHeaders(h -> h.setBasicAuth("api", "api"))
                .responseTimeout(Duration.ofSeconds(30)).build();
    }

    private WebTestClient client() {
        return authorized(webClient);
    }

    /** Creates an application and answers its id. */
    static String create(WebTestClient client, String publicationUri) {
        // Without a Prefer header the server creates the application synchronously and answers 200
        // with the application itself. The raw Map needs a cast to read `id`.
        return (String) client.post().uri(APPLICATIONS).contentType(MediaType.APPLICATION_JSON)
                .bodyValue(createRequest(client, publicationUri)).exchange()
                .expectStatus().isOk()
                .expectBody(Map.class).returnResult().getResponseBody().get("id");
    }

    /** Registers an application, which has no project, and answers its id. */
    static String register(WebTestClient client, String publicationUri) {
        // The request carries an application type and database parameters but no archive token, so
        // the registered application has no project, which ProjectTest relies on.
        return (String) client.post().uri(APPLICATIONS + "/register").contentType(MediaType.APPLICATION_JSON)
                .bodyValue(Map.of("app-type", "default", "publication-uri", publicationUri, "db-connection-params",
                        Map.of("database-type", "file", "params", Map.of("db-name", publicationUri))))
                .exchange()
                .expectStatus().isOk()
                .expectBody(Map.class).returnResult().getResponseBody().get("id");
    }

    /** The application's ETag, for If-Match. */
    static String etag(WebTestClient client, String id) {
        // No status is checked here, and the ETag is read fresh on each call; the failures test
        // shows that an ETag taken before a change is refused.
        return client.get().uri(APPLICATIONS + "/" + id).exchange()
                .returnResult(String.class).getResponseHeaders().getETag();
    }

    @Test
    void createListReadAndHead() {
        String id = create(client(), "list-read");
        // The JSONPath filter selects the entry whose id matches, so other applications in the
        // list don't affect the assertion.
        client().get().uri(APPLICATIONS).exchange()
                .expectStatus().isOk()
                .expectBody().jsonPath("$[?(@.id == '" + id + "')].publication-uri").isEqualTo("list-read");
        // A newly created application reports the state `stopped`, and its ETag is kept to compare
        // with the HEAD answer below.
        String etag = client().get().uri(APPLICATIONS + "/" + id).exchange()
                .expectStatus().isOk()
                .expectBody().jsonPath("$.application-state").isEqualTo("stopped")
                .jsonPath("$.db-connection-params.database-type").isEqualTo("file")
                .returnResult().getResponseHeaders().getETag();
        assertThat(etag).isNotBlank();
        // The project echoes the descriptor written by `archive("1.0", ...)` in `createRequest`.
        client().get().uri(APPLICATIONS + "/" + id + "/project").exchange()
                .expectStatus().isOk()
                .expectBody().jsonPath("$.id").isEqualTo("shop").jsonPath("$.version").isEqualTo("1.0");
        // HEAD answers the same ETag as GET, without a body.
        client().head().uri(APPLICATIONS + "/" + id).exchange()
                .expectStatus().is2xxSuccessful()
                .expectHeader().valueEquals(HttpHeaders.ETAG, etag);
    }

    @Test
    void createAsyncAndFollowTheOperation() {
        // The Prefer header turns the create into a long operation: the answer is 202 with links
        // instead of the application.
        Map<?, ?> links = client().post().uri(APPLICATIONS).header("Prefer", "respond-async")
                .contentType(MediaType.APPLICATION_JSON).bodyValue(createRequest(client(), "async-create"))
                .exchange()
                .expectStatus().isAccepted()
                .expectBody(Map.class).returnResult().getResponseBody();
        String operation = (String) links.get("async-operation-id");
        // The result link is built from the operation id under the shared `/operations` path.
        assertThat(links.get("result-link")).isEqualTo(APPLICATIONS + "/operations/" + operation + "/result");

        // Reading the result answers the created application itself.
        client().get().uri(APPLICATIONS + "/operations/" + operation + "/result").exchange()
                .expectStatus().isOk()
                .expectBody().jsonPath("$.publication-uri").isEqualTo("async-create");
        // A finished create reports `done` as the string "true" and one step out of one.
        client().get().uri(APPLICATIONS + "/operations/" + operation + "/progress").exchange()
                .expectStatus().isOk()
                .expectBody().jsonPath("$.async-operation-id").isEqualTo(operation)
                .jsonPath("$.done").isEqualTo("true")
                .jsonPath("$.stage.step.progress.current").isEqualTo(1)
                .jsonPath("$.stage.step.progress.max").isEqualTo(1);
        // With progress=true the result body holds both the final progress and the application.
        client().get().uri(APPLICATIONS + "/operations/" + operation + "/result?progress=true").exchange()
                .expectStatus().isOk()
                .expectBody(String.class).value(body -> assertThat(body).contains("\"done\":\"true\"", "async-create"));
        // The batch endpoints take a list of ids and answer an array, one entry per id.
        client().post().uri(APPLICATIONS + "/operations/progress").contentType(MediaType.APPLICATION_JSON)
                .bodyValue(Map.of("ids", List.of(operation))).exchange()
                .expectStatus().isOk()
                .expectBody().jsonPath("$[0].async-operation-id").isEqualTo(operation);
        client().post().uri(APPLICATIONS + "/operations/result").contentType(MediaType.APPLICATION_JSON)
                .bodyValue(Map.of("ids", List.of(operation))).exchange()
                .expectStatus().isOk()
                .expectBody(String.class).value(body -> assertThat(body).contains("async-create"));
        // Unknown operation ids are answered with 404, for cancel as well as progress.
        client().post().uri(APPLICATIONS + "/operations/unknown/cancel").exchange()
                .expectStatus().isNotFound();
        client().get().uri(APPLICATIONS + "/operations/unknown/progress").exchange()
                .expectStatus().isNotFound();
    }

    @Test
    void registerRetryUnregisterAndDelete() {
        String id = register(client(), "registered");

        // Retrying initialization of a registered application answers that application.
        client().post().uri(APPLICATIONS + "/" + id + "/retry-initialization").exchange()
                .expectStatus().isOk()
                .expectBody().jsonPath("$.id").isEqualTo(id);
        // Unregister needs the current ETag in If-Match; afterwards the application can no longer
        // be read.
        client().post().uri(APPLICATIONS + "/" + id + "/unregister").header(HttpHeaders.IF_MATCH, etag(client(), id))
                .exchange()
                .expectStatus().is2xxSuccessful();
        client().get().uri(APPLICATIONS + "/" + id).exchange().expectStatus().isNotFound();

        // Delete follows the same If-Match rule as unregister, here on a created application.
        String deleted = create(client(), "deleted");
        client().delete().uri(APPLICATIONS + "/" + deleted).header(HttpHeaders.IF_MATCH, etag(client(), deleted))
                .exchange()
                .expectStatus().is2xxSuccessful();
        client().get().uri(APPLICATIONS + "/" + deleted).exchange().expectStatus().isNotFound();

        String deletedAsync = create(client(), "deleted-async");
        // An asynchronous delete answers only the operation id, because deleting produces no
        // result value.
        String operation = (String) client().delete().uri(APPLICATIONS + "/" + deletedAsync)
                .header(HttpHeaders.IF_MATCH, etag(client(), deletedAsync)).header("Prefer", "respond-async").exchange()
                .expectStatus().isAccepted()
                .expectBody(Map.class).returnResult().getResponseBody().get("async-operation-id");
        // An operation without a result still ends with its final progress, once it is done.
        client().get().uri(APPLICATIONS + "/operations/" + operation + "/result").exchange()
                .expectStatus().is2xxSuccessful();
        // With the NDJSON media type and progress=true, the batch answers text lines in which the
        // finished operation shows `done` as "true".
        client().post().uri(APPLICATIONS + "/operations/result?progress=true").accept(MediaType.APPLICATION_NDJSON)
                .contentType(MediaType.APPLICATION_JSON).bodyValue(Map.of("ids", List.of(operation))).exchange()
                .expectStatus().isOk()
                .expectBody(String.class).value(body -> assertThat(body).contains("\"done\":\"true\""));
    }

    @Test
    void failures() {
        // The database parameters leave out `database-type`, and the token is not a real upload;
        // the expected 400 names the missing database type.
        Map<String, Object> noType = Map.of("publication-uri", "no-type", "project-archive-file-token", "archive",
                "user-lists", List.of(USER_LIST), "default-user-list", USER_LIST,
                "db-connection-params", Map.of("params", Map.of("db-name", "x")));
        client().post().uri(APPLICATIONS).contentType(MediaType.APPLICATION_JSON).bodyValue(noType).exchange()
                .expectStatus().isBadRequest()
                .expectBody().jsonPath("$.message").isEqualTo("Необходимо задать тип базы данных.");

        // A token that was never uploaded; the 422 message must echo it.
        String unknownToken = "00000000-0000-0000-0000-000000000000";
        // Both token fields are tried. Removing the project-archive token first leaves the unknown
        // token as the only one: for `dump-file-token` the request carries no archive at all.
        for (String token : List.of("project-archive-file-token", "dump-file-token")) {
            Map<String, Object> request = new HashMap<>(createRequest(client(), "unknown-" + token));
            request.remove("project-archive-file-token");
            request.put(token, unknownToken);
            client().post().uri(APPLICATIONS).contentType(MediaType.APPLICATION_JSON).bodyValue(request).exchange()
                    .expectStatus().isEqualTo(422)
                    .expectBody().jsonPath("$.message").value(m -> assertThat((String) m).contains(unknownToken));
        }

        // Unlike the malformed id at the end of this test, this one passes the format check, so it
        // is answered with 404 and the marker header instead of 400.
        String unknown = "AAAAAAAAAAAAAAAAAAAAAA==";
        client().get().uri(APPLICATIONS + "/" + unknown).exchange()
                .expectStatus().isNotFound()
                .expectHeader().valueEquals("X-1C-AppNotFound", "true");

        // Retrying initialization changes the application, so the ETag read before it is stale,
        // and the delete that uses it is refused with 400.
        String id = create(client(), "stale");
        String etag = etag(client(), id);
        client().post().uri(APPLICATIONS + "/" + id + "/retry-initialization").exchange().expectStatus().isOk();
        client().delete().uri(APPLICATIONS + "/" + id).header(HttpHeaders.IF_MATCH, etag).exchange()
                .expectStatus().isBadRequest();

        // An id that is not Base64 is refused with 400 before any lookup.
        client().get().uri(APPLICATIONS + "/not*base64").exchange()
                .expectStatus().isBadRequest()
                .expectBody().jsonPath("$.message").isEqualTo("Некорректный формат идентификатора приложения.");
    }
}
