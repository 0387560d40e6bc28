/*
 * Integration tests that run the HostLauncher application on a random port and exercise an
 * application's binary store over HTTP. Each test creates its own application with
 * ApplicationsTest.create and adds storages with add, which reads the storage list's ETag by a
 * HEAD request and sends it as If-Match, so each change carries the tag of the list as it stands
 * after the previous one. Two fixed ids name a file storage rooted in the JUnit temporary folder
 * and an S3 storage with fixed sample settings, and the tests assert how both appear in listings,
 * checks and size reports, then check the 400 messages for bad storage settings.
 */
package com.e1c.g5rt.server.appmanager.webapp.internal.controller.v1.application;

import static com.e1c.g5rt.server.appmanager.webapp.internal.controller.v1.application.ApplicationsTest.APPLICATIONS;
import static com.e1c.g5rt.server.appmanager.webapp.internal.controller.v1.application.ApplicationsTest.create;
import static com.e1c.g5rt.server.appmanager.webapp.internal.controller.v1.application.ApplicationsTest.createRequest;
import static org.assertj.core.api.Assertions.assertThat;

import com.e1c.g5rt.server.http.server.launcher.HostLauncher;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.test.web.reactive.server.WebTestClient;

/**
 * An application's storages: list, create, update, set the default, delete; its binary store: check, gc, reorganize,
 * size; the validation of storage settings and the requests that are refused.
 */
@SpringBootTest(classes = HostLauncher.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class StoragesTest {
    /**
     * Fixed storage ids in UUID form so URIs and JSONPath filters can name them; FILE_ID is used
     * for location-based storages and S3_ID for the settings built by s3.
     */
    private static final String FILE_ID = "aaaaaaaa-0000-0000-0000-000000000001";
    private static final String S3_ID = "aaaaaaaa-0000-0000-0000-000000000002";

    @Autowired
    private WebTestClient webClient;

    /**
     * A fresh temporary directory for each test method, used as the file storage location; JUnit
     * deletes it afterwards.
     */
    @TempDir
    Path folder;

    private WebTestClient client() {
        return ApplicationsTest.authorized(webClient);
    }

    private static String storages(String id) {
        return APPLICATIONS + "/" + id + "/binary-store/storages";
    }

    /**
     * Reads the storage list's current ETag with a HEAD request, which must answer 204 No Content.
     * Each modifying request below fetches a tag just before it is sent, so it always carries the
     * tag of the list after the preceding change.
     */
    private String etag(String id) {
        return client().head().uri(storages(id)).exchange()
                .expectStatus().isNoContent()
                .returnResult(Void.class).getResponseHeaders().getETag();
    }

    /**
     * Builds a storage entry with priority 1 and empty rules; Map.of rejects nulls, so settings
     * must not be null, and refusals builds its no-settings body by hand instead.
     */
    private static Map<String, Object> storage(String storageId, Map<String, ?> settings) {
        return Map.of("storage-id", storageId, "settings", settings, "priority", 1, "rules", Map.of());
    }

    /**
     * Returns mutable S3 settings with fixed endpoint, region and keys; a null bucket leaves the
     * bucket key out entirely, which refusals uses to trigger the missing-bucket message.
     */
    private static Map<String, Object> s3(String bucket) {
        Map<String, Object> settings = new HashMap<>(Map.of("endpoint", "http://s3.example", "region", "r1",
                "accessKey", "ak", "secretKey", "sk"));
        if (bucket != null) {
            settings.put("bucket", bucket);
        }
        return settings;
    }

    /**
     * Posts one storage with a freshly read If-Match and returns the ResponseSpec unchecked, so
     * each caller chooses the status it expects.
     */
    private WebTestClient.ResponseSpec add(String id, Map<String, Object> storage) {
        return client().post().uri(storages(id)).header(HttpHeaders.IF_MATCH, etag(id))
                .contentType(MediaType.APPLICATION_JSON).bodyValue(storage).exchange();
    }

    @Test
    void createUpdateSetDefaultListAndDelete() {
        String id = create(client(), "storages");
        // Two storages are added, then the S3 one is replaced in full by PUT with bucket b2,
        // status add-forbidden and priority 2, then made the default; each step sends the tag read
        // just before it.
        add(id, storage(FILE_ID, Map.of("location", folder.toString()))).expectStatus().isNoContent();
        add(id, storage(S3_ID, s3("b1"))).expectStatus().isNoContent();
        client().put().uri(storages(id) + "/" + S3_ID).header(HttpHeaders.IF_MATCH, etag(id))
                .contentType(MediaType.APPLICATION_JSON)
                .bodyValue(Map.of("settings", s3("b2"), "status", "add-forbidden", "priority", 2, "rules", Map.of()))
                .exchange()
                .expectStatus().isNoContent();
        client().put().uri(storages(id) + "/" + S3_ID + "/set-default").header(HttpHeaders.IF_MATCH, etag(id))
                .exchange()
                .expectStatus().isNoContent();

        // The tag is read once and reused: the GET must report the same value, and the delete
        // below sends it, which still matches because nothing changed in between.
        String etag = etag(id);
        // The assertions fix the order of the listing, the S3 storage at index 0 and the file
        // storage at index 1, with only the S3 one marked default after set-default.
        client().get().uri(storages(id)).exchange()
                .expectStatus().isOk()
                .expectHeader().valueEquals(HttpHeaders.ETAG, etag)
                .expectBody()
                .jsonPath("$[0].storage-id").isEqualTo(S3_ID)
                .jsonPath("$[0].settings.bucket").isEqualTo("b2")
                .jsonPath("$[0].status").isEqualTo("add-forbidden")
                .jsonPath("$[0].is-default").isEqualTo(true)
                .jsonPath("$[1].settings.location").isEqualTo(folder.toString())
                .jsonPath("$[1].is-default").isEqualTo(false);

        client().delete().uri(storages(id) + "/" + FILE_ID).header(HttpHeaders.IF_MATCH, etag).exchange()
                .expectStatus().isNoContent();
        // $.length() counts the remaining entries, so after the delete only the S3 storage may be
        // left.
        client().get().uri(storages(id)).exchange()
                .expectBody().jsonPath("$.length()").isEqualTo(1).jsonPath("$[0].storage-id").isEqualTo(S3_ID);
    }

    @Test
    void checkGcReorganizeAndSize() throws IOException {
        String id = create(client(), "binary-store");
        // One five-byte object, the text hello, is written into the file storage's folder before
        // the storage is added; the size report at the end expects 5 for FILE_ID, that file's byte
        // count.
        Files.writeString(folder.resolve("object"), "hello");
        add(id, storage(FILE_ID, Map.of("location", folder.toString()))).expectStatus().isNoContent();
        add(id, storage(S3_ID, s3("b1"))).expectStatus().isNoContent();
        String store = APPLICATIONS + "/" + id + "/binary-store";

        // A synchronous check with signature checking must report exactly one error, and that
        // error's text must contain the S3 storage id.
        client().post().uri(store + "/check").contentType(MediaType.APPLICATION_JSON)
                .bodyValue(Map.of("check-signatures", true)).exchange()
                .expectStatus().isOk()
                .expectBody().jsonPath("$.error-count").isEqualTo(1)
                .jsonPath("$.errors[0]").value(error -> assertThat((String) error).contains(S3_ID));
        // The same check asynchronously answers 202 Accepted with a result-link, and GET of that
        // link gives the finished result with the same error count.
        String result = (String) client().post().uri(store + "/check").header("Prefer", "respond-async")
                .contentType(MediaType.APPLICATION_JSON).bodyValue(Map.of()).exchange()
                .expectStatus().isAccepted()
                .expectBody(Map.class).returnResult().getResponseBody().get("result-link");
        client().get().uri(result).exchange()
                .expectStatus().isOk()
                .expectBody().jsonPath("$.error-count").isEqualTo(1);

        // Synchronous gc answers 200; for the asynchronous call only the presence of an
        // async-operation-id is checked, not the outcome.
        client().post().uri(store + "/gc").contentType(MediaType.APPLICATION_JSON)
                .bodyValue(Map.of("cleanup-temporary", true)).exchange()
                .expectStatus().isOk();
        client().post().uri(store + "/gc").header("Prefer", "respond-async").contentType(MediaType.APPLICATION_JSON)
                .bodyValue(Map.of()).exchange()
                .expectStatus().isAccepted()
                .expectBody().jsonPath("$.async-operation-id").isNotEmpty();
        // reorganize takes no body and answers 204 No Content when synchronous.
        client().post().uri(store + "/reorganize").exchange()
                .expectStatus().isNoContent();
        client().post().uri(store + "/reorganize").header("Prefer", "respond-async").exchange()
                .expectStatus().isAccepted()
                .expectBody().jsonPath("$.async-operation-id").isNotEmpty();

        // The size list is filtered by storage id, and isEqualTo on a filter result needs exactly
        // one matching entry.
        client().get().uri(store + "/size").exchange()
                .expectStatus().isOk()
                .expectBody()
                .jsonPath("$[?(@.storage-id == '" + FILE_ID + "')].size").isEqualTo(5);
    }

    @Test
    void validateSettings() {
        // Settings are validated without any application: an existing folder as location must
        // report available true.
        client().post().uri("/manager/api/v1/storages/validate").contentType(MediaType.APPLICATION_JSON)
                .bodyValue(Map.of("location", folder.toString())).exchange()
                .expectStatus().isOk()
                .expectBody().jsonPath("$.available").isEqualTo(true);
    }

    @Test
    void refusals() {
        String id = create(client(), "refusals");
        // An entry without settings is built directly, since storage cannot take a null settings
        // map.
        add(id, Map.of("storage-id", FILE_ID, "priority", 1, "rules", Map.of()))
                .expectStatus().isBadRequest()
                .expectBody().jsonPath("$.message").isEqualTo("Необходимо задать настройки хранилища.");
        // The missing bucket is refused with the same message both when adding a storage and when
        // validating settings on their own.
        add(id, storage(S3_ID, s3(null)))
                .expectStatus().isBadRequest()
                .expectBody().jsonPath("$.message").isEqualTo("Необходимо задать бакет s3 хранилища.");
        client().post().uri("/manager/api/v1/storages/validate").contentType(MediaType.APPLICATION_JSON)
                .bodyValue(s3(null)).exchange()
                .expectStatus().isBadRequest()
                .expectBody().jsonPath("$.message").isEqualTo("Необходимо задать бакет s3 хранилища.");

        // Starts from a full create request from ApplicationsTest.createRequest, copied into a
        // HashMap so keys can be added. Two storages share FILE_ID with priorities 1 and 2, so the
        // whole application creation is refused with the uniqueness message.
        Map<String, Object> duplicates = new HashMap<>(createRequest(client(), "duplicate-storages"));
        duplicates.put("default-storage-id", FILE_ID);
        duplicates.put("storages", List.of(storage(FILE_ID, Map.of()), Map.of("storage-id", FILE_ID,
                "settings", Map.of(), "priority", 2, "rules", Map.of())));
        client().post().uri(APPLICATIONS).contentType(MediaType.APPLICATION_JSON).bodyValue(duplicates).exchange()
                .expectStatus().isBadRequest()
                .expectBody().jsonPath("$.message").isEqualTo("Идентификаторы хранилищ должны быть уникальными.");
    }
}
