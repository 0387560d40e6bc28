/*
 * Integration tests for an application's project, run against the whole host over HTTP: apply,
 * two-step prepare and complete, dynamic apply, cancel, reapply, export, and computing project
 * info from an uploaded archive. Archives come from `ApplicationsTest.archive`, which varies only
 * the version and compatibility mode, so the tests follow each change through the version the
 * project reports. Each call that changes the project sends the application's current ETag,
 * fetched just before the call by `post` or `etag`, because every change gives the application a
 * new one. Asynchronous variants use Prefer: respond-async and read the result link before
 * asserting.
 */
package com.e1c.g5rt.server.appmanager.webapp.internal.controller.v1.application;

import static com.e1c.g5rt.server.appmanager.webapp.internal.controller.v1.application.ApplicationsTest.APPLICATIONS;
import static com.e1c.g5rt.server.appmanager.webapp.internal.controller.v1.application.ApplicationsTest.archive;
import static com.e1c.g5rt.server.appmanager.webapp.internal.controller.v1.application.ApplicationsTest.create;
import static com.e1c.g5rt.server.appmanager.webapp.internal.controller.v1.application.ApplicationsTest.etag;
import static com.e1c.g5rt.server.appmanager.webapp.internal.controller.v1.application.ApplicationsTest.register;
import static com.e1c.g5rt.server.appmanager.webapp.internal.controller.v1.application.TempFilesExportAndSafepointsTest.download;
import static com.e1c.g5rt.server.appmanager.webapp.internal.controller.v1.application.TempFilesExportAndSafepointsTest.sha256;
import static com.e1c.g5rt.server.appmanager.webapp.internal.controller.v1.application.TempFilesExportAndSafepointsTest.upload;
import static org.assertj.core.api.Assertions.assertThat;

import com.e1c.g5rt.server.http.server.launcher.HostLauncher;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.test.web.reactive.server.WebTestClient;

/** The project of an application: apply, prepare, complete, cancel, reapply, export; project info. */
@SpringBootTest(classes = HostLauncher.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class ProjectTest {
    /**
     * The v2 prepare-apply answers 200 with a body that says whether a dynamic update is possible;
     * the v1 one answers 204.
     */
    private static final String V2_APPLICATIONS = "/manager/api/v2/applications";
    /**
     * Project info is computed from an uploaded archive alone, outside any application path.
     */
    private static final String COMPUTE = "/manager/api/v1/project-info/compute";

    @Autowired
    private WebTestClient webClient;

    private WebTestClient client() {
        return ApplicationsTest.authorized(webClient);
    }

    private String uploadArchive(String version, String compatibilityMode) {
        return upload(client(), archive(version, compatibilityMode));
    }

    /**
     * The ETag is read right before each call, so the If-Match value matches the application's
     * state after any earlier change.
     */
    private WebTestClient.ResponseSpec post(String uri, String id, Object body) {
        return client().post().uri(uri).header(HttpHeaders.IF_MATCH, etag(client(), id))
                .contentType(MediaType.APPLICATION_JSON)
                .bodyValue(body).exchange();
    }

    private String projectVersion(String id) {
        return (String) client().get().uri(APPLICATIONS + "/" + id + "/project").exchange()
                .expectStatus().isOk()
                .expectBody(Map.class).returnResult().getResponseBody().get("version");
    }

    /**
     * Reads `allowed`, the boolean that says whether a prepared apply can be completed.
     */
    private Object canComplete(String id) {
        return client().get().uri(APPLICATIONS + "/" + id + "/project/apply/can/complete").exchange()
                .expectStatus().isOk()
                .expectBody(Map.class).returnResult().getResponseBody().get("allowed");
    }

    /**
     * No status is checked; the tests read the `application-state` and `project-state` fields from
     * the answer.
     */
    private Map<?, ?> applicationOf(String id) {
        return client().get().uri(APPLICATIONS + "/" + id).exchange().expectBody(Map.class).returnResult()
                .getResponseBody();
    }

    @Test
    void applyAndReadTheProject() {
        String id = create(client(), "project-apply");
        byte[] archive = archive("1.0", "8.3.20");
        // With auto-start set, the apply leaves the application running.
        post(APPLICATIONS + "/" + id + "/project/apply", id, Map.of("project-archive-file-token", upload(client(), archive),
                "auto-start", true))
                .expectStatus().isNoContent();
        client().get().uri(APPLICATIONS + "/" + id + "/project").exchange()
                .expectStatus().isOk()
                .expectBody()
                .jsonPath("$.id").isEqualTo("shop")
                .jsonPath("$.title").isEqualTo("Shop")
                .jsonPath("$.version").isEqualTo("1.0")
                .jsonPath("$.hash").isEqualTo(sha256(archive))
                .jsonPath("$.localization-languages").isEqualTo(List.of("ru", "en"));
        assertThat(applicationOf(id).get("application-state")).isEqualTo("running");

        // An asynchronous apply of 1.1 asks for a safepoint first and sets no auto-start, so the
        // application ends up stopped.
        Map<?, ?> links = client().post().uri(APPLICATIONS + "/" + id + "/project/apply").header("Prefer", "respond-async")
                .header(HttpHeaders.IF_MATCH, etag(client(), id)).contentType(MediaType.APPLICATION_JSON)
                .bodyValue(Map.of("project-archive-file-token", uploadArchive("1.1", "8.3.20"),
                        "make-safepoint-before-apply", true))
                .exchange()
                .expectStatus().isAccepted()
                .expectBody(Map.class).returnResult().getResponseBody();
        // Reading the result waits for the apply before the version is checked.
        client().get().uri((String) links.get("result-link")).exchange().expectStatus().is2xxSuccessful();
        assertThat(projectVersion(id)).isEqualTo("1.1");
        assertThat(applicationOf(id).get("application-state")).isEqualTo("stopped");

        // the safepoint made before the apply keeps the project that was there
        String safepoint = (String) client().get().uri(APPLICATIONS + "/" + id + "/safepoint").exchange()
                .expectBody(Map.class).returnResult().getResponseBody().get("safepoint-id");
        // Restoring the safepoint brings back version 1.0.
        client().post().uri(APPLICATIONS + "/" + id + "/safepoint/" + safepoint + "/restore").exchange()
                .expectStatus().isNoContent();
        assertThat(projectVersion(id)).isEqualTo("1.0");
    }

    @Test
    void prepareThenCompleteCancelOrApplyDynamically() {
        String id = create(client(), "project-prepare");
        post(APPLICATIONS + "/" + id + "/project/apply", id, Map.of("project-archive-file-token",
                uploadArchive("1.0", "8.3.20"))).expectStatus().isNoContent();
        // A plain apply leaves nothing prepared, so completing is not allowed.
        assertThat(canComplete(id)).isEqualTo(false);

        // Preparing 2.0 with a new compatibility mode leaves the project in `needs-update` and
        // allows a complete.
        post(APPLICATIONS + "/" + id + "/project/prepare-apply", id,
                Map.of("project-archive-file-token", uploadArchive("2.0", "8.3.24")))
                .expectStatus().isNoContent();
        assertThat(applicationOf(id).get("project-state")).isEqualTo("needs-update");
        assertThat(canComplete(id)).isEqualTo(true);
        // The same check run asynchronously answers an operation id whose result carries `allowed`
        // as true.
        Object canCompleteOperation = client().get().uri(APPLICATIONS + "/" + id + "/project/apply/can/complete")
                .header("Prefer", "respond-async").header(HttpHeaders.CONTENT_TYPE, "application/json").exchange()
                .expectStatus().isAccepted()
                .expectBody(Map.class).returnResult().getResponseBody().get("async-operation-id");
        client().get().uri(APPLICATIONS + "/operations/" + canCompleteOperation + "/result").exchange()
                .expectStatus().isOk()
                .expectBody().jsonPath("$.allowed").isEqualTo(true);
        // Completing applies the prepared 2.0 and clears the pending state.
        client().post().uri(APPLICATIONS + "/" + id + "/project/apply/complete")
                .header(HttpHeaders.IF_MATCH, etag(client(), id))
                .exchange()
                .expectStatus().is2xxSuccessful();
        assertThat(projectVersion(id)).isEqualTo("2.0");
        assertThat(canComplete(id)).isEqualTo(false);

        // Through v2, preparing 2.1 with the same compatibility mode as 2.0 is answered with
        // `dynamic-update-possible` true.
        post(V2_APPLICATIONS + "/" + id + "/project/prepare-apply", id,
                Map.of("project-archive-file-token", uploadArchive("2.1", "8.3.24")))
                .expectStatus().isOk()
                .expectBody().jsonPath("$.dynamic-update-possible").isEqualTo(true);
        // The dynamic apply installs the prepared 2.1 without the complete step.
        client().post().uri(APPLICATIONS + "/" + id + "/project/dynamic-apply")
                .header(HttpHeaders.IF_MATCH, etag(client(), id))
                .exchange()
                .expectStatus().isNoContent();
        assertThat(projectVersion(id)).isEqualTo("2.1");

        // Preparing 3.0 with a different compatibility mode is answered with
        // `dynamic-update-possible` false.
        post(V2_APPLICATIONS + "/" + id + "/project/prepare-apply", id,
                Map.of("project-archive-file-token", uploadArchive("3.0", "8.3.25")))
                .expectBody().jsonPath("$.dynamic-update-possible").isEqualTo(false);
        // A dynamic apply is then refused with 412 and the status DYNAMIC_UPDATE_IMPOSSIBLE.
        client().post().uri(APPLICATIONS + "/" + id + "/project/dynamic-apply")
                .header(HttpHeaders.IF_MATCH, etag(client(), id))
                .exchange()
                .expectStatus().isEqualTo(412)
                .expectBody().jsonPath("$.status").isEqualTo("DYNAMIC_UPDATE_IMPOSSIBLE");
        // Cancelling drops the prepared 3.0: completing is no longer allowed, the version stays
        // 2.1, and the project is `compatible` again.
        client().post().uri(APPLICATIONS + "/" + id + "/project/cancel-in-progress-apply")
                .header(HttpHeaders.IF_MATCH, etag(client(), id)).exchange()
                .expectStatus().isNoContent();
        assertThat(canComplete(id)).isEqualTo(false);
        assertThat(projectVersion(id)).isEqualTo("2.1");
        assertThat(applicationOf(id).get("project-state")).isEqualTo("compatible");
    }

    @Test
    void prepareApplyWithoutATokenIsRefused() {
        String id = create(client(), "project-no-token");
        // Both API versions refuse a prepare without an archive token with 400 and the same
        // message.
        for (String uri : List.of(APPLICATIONS, V2_APPLICATIONS)) {
            post(uri + "/" + id + "/project/prepare-apply", id, Map.of())
                    .expectStatus().isBadRequest()
                    .expectBody().jsonPath("$.message").isEqualTo("Токен файла архива проекта должен быть задан.");
        }
    }

    @Test
    void reapplyTheCurrentOrAnotherArchive() {
        // the application is created with the project archive of version 1.0
        String id = create(client(), "project-reapply");
        // Without a token, reapply installs the current 1.0 archive again, and auto-start leaves
        // the application running.
        post(APPLICATIONS + "/" + id + "/project/reapply", id, Map.of("auto-start", true))
                .expectStatus().isNoContent();
        assertThat(projectVersion(id)).isEqualTo("1.0");
        assertThat(applicationOf(id).get("application-state")).isEqualTo("running");

        // With a token, reapply installs the uploaded 1.2 archive instead.
        Map<?, ?> links = client().post().uri(APPLICATIONS + "/" + id + "/project/reapply")
                .header("Prefer", "respond-async").header(HttpHeaders.IF_MATCH, etag(client(), id))
                .contentType(MediaType.APPLICATION_JSON)
                .bodyValue(Map.of("project-archive-file-token", uploadArchive("1.2", "8.3.20"))).exchange()
                .expectStatus().isAccepted()
                .expectBody(Map.class).returnResult().getResponseBody();
        client().get().uri((String) links.get("result-link")).exchange().expectStatus().is2xxSuccessful();
        assertThat(projectVersion(id)).isEqualTo("1.2");
    }

    @Test
    void exportTheProjectAndDownloadIt() {
        // the export gives back the project archive that the application was created with
        String id = create(client(), "project-export");
        // The hash reported by the project is the reference for both downloads below.
        String hash = (String) client().get().uri(APPLICATIONS + "/" + id + "/project").exchange()
                .expectBody(Map.class).returnResult().getResponseBody().get("hash");

        // The synchronous export answers a temp-file token directly; the downloaded bytes hash to
        // the same value as the uploaded archive.
        Map<?, ?> token = client().post().uri(APPLICATIONS + "/" + id + "/project/export")
                .header(HttpHeaders.IF_MATCH, etag(client(), id)).exchange()
                .expectStatus().isOk()
                .expectBody(Map.class).returnResult().getResponseBody();
        assertThat(sha256(download(client(), (String) token.get("temp-file-token")))).isEqualTo(hash);

        // The asynchronous export answers the same token inside its result.
        Map<?, ?> links = client().post().uri(APPLICATIONS + "/" + id + "/project/export").header("Prefer", "respond-async")
                .header(HttpHeaders.IF_MATCH, etag(client(), id)).exchange()
                .expectStatus().isAccepted()
                .expectBody(Map.class).returnResult().getResponseBody();
        token = client().get().uri((String) links.get("result-link")).exchange()
                .expectStatus().isOk()
                .expectBody(Map.class).returnResult().getResponseBody();
        assertThat(sha256(download(client(), (String) token.get("temp-file-token")))).isEqualTo(hash);
    }

    @Test
    void computeProjectInfoSyncAndAsync() {
        // One upload serves both computations.
        String token = uploadArchive("4.0", "8.3.24");
        // The computed info echoes the descriptor: version 4.0, compatibility mode 8.3.24, default
        // language `ru`.
        client().post().uri(COMPUTE).contentType(MediaType.APPLICATION_JSON)
                .bodyValue(Map.of("project-archive-file-token", token)).exchange()
                .expectStatus().isOk()
                .expectBody()
                .jsonPath("$.version").isEqualTo("4.0")
                .jsonPath("$.compatibility-mode").isEqualTo("8.3.24")
                .jsonPath("$.default-language").isEqualTo("ru");

        Map<?, ?> links = client().post().uri(COMPUTE).header("Prefer", "respond-async")
                .contentType(MediaType.APPLICATION_JSON).bodyValue(Map.of("project-archive-file-token", token))
                .exchange()
                .expectStatus().isAccepted()
                .expectBody(Map.class).returnResult().getResponseBody();
        // The result link of this operation lives under the project-info path, not under the
        // applications path.
        assertThat((String) links.get("result-link")).startsWith("/manager/api/v1/project-info/operations/");
        client().get().uri((String) links.get("result-link")).exchange()
                .expectStatus().isOk()
                .expectBody().jsonPath("$.version").isEqualTo("4.0");
    }

    @Test
    void aMissingProjectFails() {
        // a registered application has no project to read
        String id = register(client(), "project-failures");
        // Reading the missing project is answered with 422 and the status PROJECT_FAILURE.
        client().get().uri(APPLICATIONS + "/" + id + "/project").exchange()
                .expectStatus().isEqualTo(422)
                .expectBody().jsonPath("$.status").isEqualTo("PROJECT_FAILURE");
    }
}
