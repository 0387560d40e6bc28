/*
 * Integration tests for temporary files, application export and safepoints, run against
 * HostLauncher on a random port. Temporary files follow two steps: a POST declares name, size,
 * SHA-256 and token lifetime and returns a token, and the content is then PUT, read and deleted
 * under that token; requestToken, upload and download package these steps as static,
 * package-visible helpers that take the client as a parameter. Export stores the dump as a
 * temporary file and returns its token, which the tests download and also feed back into an
 * application creation. Safepoint tests create a safepoint, change the application, and restore it
 * synchronously and asynchronously, checking the state that results.
 */
package com.e1c.g5rt.server.appmanager.webapp.internal.controller.v1.application;

import static com.e1c.g5rt.server.appmanager.webapp.internal.controller.v1.application.ApplicationsTest.APPLICATIONS;
import static com.e1c.g5rt.server.appmanager.webapp.internal.controller.v1.application.ApplicationsTest.create;
import static com.e1c.g5rt.server.appmanager.webapp.internal.controller.v1.application.ApplicationsTest.etag;
import static org.assertj.core.api.Assertions.assertThat;

import com.e1c.g5rt.server.http.server.launcher.HostLauncher;
import com.google.common.hash.Hashing;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.test.web.reactive.server.WebTestClient;

/** Temp files (token, upload, download, delete), the application's export and its safepoints. */
@SpringBootTest(classes = HostLauncher.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class TempFilesExportAndSafepointsTest {
    /**
     * Path for token requests and for file access through the authorized client; the trailing
     * slash lets a token be appended directly.
     */
    static final String TEMP_FILES = "/manager/api/v1/temp-files/";
    /**
     * A second path to the same tokens, used with the plain injected client instead of the
     * authorized one, and those requests are expected to succeed.
     */
    private static final String DIRECT_TEMP_FILES = "/manager/direct/api/v1/temp-files/";

    @Autowired
    private WebTestClient webClient;

    private WebTestClient client() {
        return ApplicationsTest.authorized(webClient);
    }

    /**
     * Guava's HashCode.toString gives the lower-case hex form of the SHA-256 digest, which is what
     * token requests declare.
     */
    static String sha256(byte[] content) {
        return Hashing.sha256().hashBytes(content).toString();
    }

    /** Requests a token for a file of the given size and SHA-256. */
    static String requestToken(WebTestClient client, long size, String sha256) {
        // The request fixes the name file.bin, which later comes back in Content-Disposition, and
        // a 600-second lifetime; the declared size and hash are checked only when content is
        // uploaded.
        return (String) client.post().uri(TEMP_FILES).contentType(MediaType.APPLICATION_JSON)
                .bodyValue(Map.of("file-name", "file.bin", "size", size, "sha256", sha256, "token-lifetime-sec", 600))
                .exchange()
                .expectStatus().isOk()
                .expectBody(Map.class).returnResult().getResponseBody().get("token");
    }

    /** Requests a token for the content and uploads it. */
    static String upload(WebTestClient client, byte[] content) {
        // The token is bound to this content's exact length and hash, so the PUT must send the
        // same bytes, and 204 No Content means they were accepted.
        String token = requestToken(client, content.length, sha256(content));
        client.put().uri(TEMP_FILES + token).contentType(MediaType.APPLICATION_OCTET_STREAM).bodyValue(content)
                .exchange()
                .expectStatus().isNoContent();
        return token;
    }

    /**
     * Reads the stored bytes back under the token; the export tests use it to read dump files.
     */
    static byte[] download(WebTestClient client, String token) {
        return client.get().uri(TEMP_FILES + token).exchange()
                .expectStatus().isOk()
                .expectBody(byte[].class).returnResult().getResponseBody();
    }

    /**
     * Reads application-state from the application's representation, which the restore checks
     * compare with running and stopped.
     */
    private String state(String id) {
        return (String) client().get().uri(APPLICATIONS + "/" + id).exchange()
                .expectBody(Map.class).returnResult().getResponseBody().get("application-state");
    }

    @Test
    void uploadDownloadAndDeleteTempFiles() {
        byte[] content = "temp file content\n".getBytes(StandardCharsets.UTF_8);
        String token = upload(client(), content);
        // The download answers with an attachment disposition carrying the name from the token
        // request.
        client().get().uri(TEMP_FILES + token).exchange()
                .expectStatus().isOk()
                .expectHeader().valueEquals(HttpHeaders.CONTENT_DISPOSITION, "attachment; filename=\"file.bin\"")
                .expectBody(byte[].class).isEqualTo(content);
        // After the delete the token no longer resolves, so GET gives 404.
        client().delete().uri(TEMP_FILES + token).exchange().expectStatus().isNoContent();
        client().get().uri(TEMP_FILES + token).exchange().expectStatus().isNotFound();

        // A new token is needed because the first was deleted; the direct path then runs the full
        // put, get and delete cycle with the plain client.
        String direct = requestToken(client(), content.length, sha256(content));
        webClient.put().uri(DIRECT_TEMP_FILES + direct).contentType(MediaType.APPLICATION_OCTET_STREAM)
                .bodyValue(content).exchange()
                .expectStatus().isNoContent();
        webClient.get().uri(DIRECT_TEMP_FILES + direct).exchange()
                .expectStatus().isOk()
                .expectBody(byte[].class).isEqualTo(content);
        webClient.delete().uri(DIRECT_TEMP_FILES + direct).exchange().expectStatus().isNoContent();
    }

    @Test
    void tempFileFailures() {
        byte[] content = "four".getBytes(StandardCharsets.UTF_8);
        // Declares 3 bytes but sends the 4 bytes of four, so the upload is refused, and the
        // message must contain the token and the size wording.
        String shorter = requestToken(client(), 3, sha256(content));
        client().put().uri(TEMP_FILES + shorter).contentType(MediaType.APPLICATION_OCTET_STREAM).bodyValue(content)
                .exchange()
                .expectStatus().isBadRequest()
                .expectBody().jsonPath("$.message").value(m -> assertThat((String) m).contains(shorter, "размер"));

        // Declares the right length of 4 but the hash of the single byte 1, so the size check
        // passes and the hash check fails.
        String otherSha = requestToken(client(), content.length, sha256(new byte[] {1}));
        client().put().uri(TEMP_FILES + otherSha).contentType(MediaType.APPLICATION_OCTET_STREAM).bodyValue(content)
                .exchange()
                .expectStatus().isBadRequest()
                .expectBody().jsonPath("$.message").value(m -> assertThat((String) m).contains(otherSha, "SHA-256"));
        // a refused upload leaves no file, and the token may be written again
        client().get().uri(TEMP_FILES + otherSha).exchange().expectStatus().isNotFound();

        // A token in valid form that was never requested gives 404 for GET, DELETE and PUT, and
        // the GET message must name it; a string that is not a token at all gives 400 instead.
        String unknown = "00000000-0000-0000-0000-000000000000";
        client().get().uri(TEMP_FILES + unknown).exchange()
                .expectStatus().isNotFound()
                .expectBody().jsonPath("$.message").value(m -> assertThat((String) m).contains(unknown));
        client().delete().uri(TEMP_FILES + unknown).exchange().expectStatus().isNotFound();
        client().put().uri(TEMP_FILES + unknown).contentType(MediaType.APPLICATION_OCTET_STREAM).bodyValue(content)
                .exchange()
                .expectStatus().isNotFound();
        client().get().uri(TEMP_FILES + "not-a-token").exchange().expectStatus().isBadRequest();
        // A token request with only a size is refused, and only the presence of token-lifetime-sec
        // in the message is checked.
        client().post().uri(TEMP_FILES).contentType(MediaType.APPLICATION_JSON).bodyValue(Map.of("size", 3)).exchange()
                .expectStatus().isBadRequest()
                .expectBody().jsonPath("$.message").value(m -> assertThat((String) m).contains("token-lifetime-sec"));
    }

    @Test
    void exportSyncAndAsyncAndDownload() {
        String id = create(client(), "exported");
        // A synchronous export sends the current ETag as If-Match and no body; the 200 answer
        // holds temp-file-token naming the dump.
        Map<?, ?> token = client().post().uri(APPLICATIONS + "/" + id + "/export")
                .header(HttpHeaders.IF_MATCH, etag(client(), id)).contentType(MediaType.APPLICATION_JSON).exchange()
                .expectStatus().isOk()
                .expectBody(Map.class).returnResult().getResponseBody();
        String dump = new String(download(client(), (String) token.get("temp-file-token")), StandardCharsets.UTF_8);
        // The dump is read as text and must contain key=value lines for the id, the publication
        // name and binary-data=ALL, the mode when nothing asks otherwise.
        assertThat(dump).contains("id=" + id, "publication-uri=exported", "binary-data=ALL");
        // The same dump token creates a second application, so downloading it above must not have
        // consumed it; the project archive token is removed from the template request and
        // dump-file-token added in its place.
        Map<String, Object> imported = new HashMap<>(ApplicationsTest.createRequest(client(), "imported"));
        imported.remove("project-archive-file-token");
        imported.put("dump-file-token", token.get("temp-file-token"));
        client().post().uri(APPLICATIONS).contentType(MediaType.APPLICATION_JSON).bodyValue(imported).exchange()
                .expectStatus().isOk()
                .expectBody().jsonPath("$.publication-uri").isEqualTo("imported");

        // An asynchronous export with include-binary-data false; its result link returns the token
        // map, and that dump must record binary-data=NONE.
        Map<?, ?> links = client().post().uri(APPLICATIONS + "/" + id + "/export").header("Prefer", "respond-async")
                .header(HttpHeaders.IF_MATCH, etag(client(), id)).contentType(MediaType.APPLICATION_JSON)
                .bodyValue(Map.of("include-binary-data", false)).exchange()
                .expectStatus().isAccepted()
                .expectBody(Map.class).returnResult().getResponseBody();
        token = client().get().uri((String) links.get("result-link")).exchange()
                .expectStatus().isOk()
                .expectBody(Map.class).returnResult().getResponseBody();
        assertThat(new String(download(client(), (String) token.get("temp-file-token")), StandardCharsets.UTF_8))
                .contains("binary-data=NONE");
    }

    @Test
    void exportTakesTheFilteredBinaryData() {
        String id = create(client(), "export-filtered");
        // include-binary-data is false, yet a binary-data section whose include is filtered padded
        // with spaces, plus one storage filter, must make the dump record FILTERED and the storage
        // id, so the section is expected to win over the flag and the include value to be trimmed
        // and matched regardless of case.
        Map<?, ?> token = client().post().uri(APPLICATIONS + "/" + id + "/export")
                .header(HttpHeaders.IF_MATCH, etag(client(), id))
                .contentType(MediaType.APPLICATION_JSON)
                .bodyValue(Map.of("include-binary-data", false, "binary-data", Map.of("include", " filtered ",
                        "filters", List.of(Map.of("storages", List.of("22222222-2222-2222-2222-222222222222"))))))
                .exchange()
                .expectStatus().isOk()
                .expectBody(Map.class).returnResult().getResponseBody();
        assertThat(new String(download(client(), (String) token.get("temp-file-token")), StandardCharsets.UTF_8))
                .contains("binary-data=FILTERED", "22222222-2222-2222-2222-222222222222");
    }

    @Test
    void createReadAndRestoreSafepoints() {
        String id = create(client(), "safepoints");
        // A new application has no safepoint yet, so the GET answers 200 without a safepoint-id.
        client().get().uri(APPLICATIONS + "/" + id + "/safepoint").exchange()
                .expectStatus().isOk()
                .expectBody().jsonPath("$.safepoint-id").doesNotExist();
        // PUT creates a safepoint and returns its id, which the following GET must report as the
        // current one.
        String safepoint = (String) client().put().uri(APPLICATIONS + "/" + id + "/safepoint").exchange()
                .expectStatus().isOk()
                .expectBody(Map.class).returnResult().getResponseBody().get("safepoint-id");
        client().get().uri(APPLICATIONS + "/" + id + "/safepoint").exchange()
                .expectBody().jsonPath("$.safepoint-id").isEqualTo(safepoint);
        // a user connected after the safepoint is gone once it is restored
        client().post().uri(APPLICATIONS + "/" + id + "/users/connect").contentType(MediaType.APPLICATION_JSON)
                .bodyValue(Map.of("user-id", Map.of("user", "aaaaaaaa-0000-0000-0000-000000000001",
                        "user-list", "11111111-1111-1111-1111-111111111111"), "presentation", "Ann"))
                .exchange()
                .expectStatus().isOk();

        // Restore runs four times on the same safepoint: synchronous and asynchronous, each with
        // auto-start true and with no body. Auto-start true leaves the application running and no
        // body leaves it stopped.
        String restore = APPLICATIONS + "/" + id + "/safepoint/" + safepoint + "/restore";
        client().post().uri(restore).contentType(MediaType.APPLICATION_JSON).bodyValue(Map.of("auto-start", true))
                .exchange()
                .expectStatus().isNoContent();
        assertThat(state(id)).isEqualTo("running");
        // The user connected after the safepoint must be gone, so the users list is empty.
        client().get().uri(APPLICATIONS + "/" + id + "/users").exchange()
                .expectBody().jsonPath("$.users").isEmpty();
        // Restoring with no body ends with the application stopped, so auto-start is not assumed.
        client().post().uri(restore).exchange().expectStatus().isNoContent();
        assertThat(state(id)).isEqualTo("stopped");

        Map<?, ?> links = client().post().uri(restore).header("Prefer", "respond-async")
                .contentType(MediaType.APPLICATION_JSON).bodyValue(Map.of("auto-start", true)).exchange()
                .expectStatus().isAccepted()
                .expectBody(Map.class).returnResult().getResponseBody();
        // The state is read only after the result link answers 2xx, so the asynchronous restore is
        // expected to have finished by then.
        client().get().uri((String) links.get("result-link")).exchange().expectStatus().is2xxSuccessful();
        assertThat(state(id)).isEqualTo("running");
        links = client().post().uri(restore).header("Prefer", "respond-async").exchange()
                .expectStatus().isAccepted()
                .expectBody(Map.class).returnResult().getResponseBody();
        client().get().uri((String) links.get("result-link")).exchange().expectStatus().is2xxSuccessful();
        assertThat(state(id)).isEqualTo("stopped");

        // Creating a safepoint asynchronously answers 202 Accepted, and its result link must give
        // the new safepoint-id.
        links = client().put().uri(APPLICATIONS + "/" + id + "/safepoint").header("Prefer", "respond-async").exchange()
                .expectStatus().isAccepted()
                .expectBody(Map.class).returnResult().getResponseBody();
        client().get().uri((String) links.get("result-link")).exchange()
                .expectStatus().isOk()
                .expectBody().jsonPath("$.safepoint-id").isNotEmpty();
    }

    @Test
    void malformedSafepointIdsAreRefused() {
        String id = create(client(), "safepoint-ids");
        // Safepoint ids are checked for form: a short id is refused with a message about 20
        // characters, and the next id has exactly 20 characters, ten letters, a dot and nine
        // letters, so only the dot makes it fail with the message listing the allowed characters.
        client().post().uri(APPLICATIONS + "/" + id + "/safepoint/short/restore").exchange()
                .expectStatus().isBadRequest()
                .expectBody().jsonPath("$.message").value(m -> assertThat((String) m).contains("20 символов"));
        client().post().uri(APPLICATIONS + "/" + id + "/safepoint/abcdefghij.lmnopqrst/restore").exchange()
                .expectStatus().isBadRequest()
                .expectBody().jsonPath("$.message")
                .value(m -> assertThat((String) m).contains("только символы a-z, A-Z, 0-9, \"_\", \"-\", \"=\"."));
    }
}
