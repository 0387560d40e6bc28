/*
 * Integration tests for an application's event log, shrink settings, requests, execution info and
 * maintenance calls, run against the whole host over HTTP. Applications come from the
 * `ApplicationsTest` helpers, and `changed` leaves each one with exactly two log records: its
 * creation and a retried initialization. `events` turns a log query into the list of record names,
 * in the order the server answers them, and most assertions compare such lists. Long operations
 * are started with Prefer: respond-async, and `await` reads their result link before their effect
 * on the log is checked.
 */
package com.e1c.g5rt.server.appmanager.webapp.internal.controller.v1.application;

import static com.e1c.g5rt.server.appmanager.webapp.internal.controller.v1.application.ApplicationsTest.APPLICATIONS;
import static com.e1c.g5rt.server.appmanager.webapp.internal.controller.v1.application.TempFilesExportAndSafepointsTest.download;
import static org.assertj.core.api.Assertions.assertThat;

import com.e1c.g5rt.server.http.server.launcher.HostLauncher;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.test.web.reactive.server.WebTestClient;

/**
 * The event log (read, export, shrink, trim, shrink settings), execution info, requests and
 * maintenance, and the failures they answer with.
 */
@SpringBootTest(classes = HostLauncher.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class EventLogAndMaintenanceTest {
    /**
     * A time range wide enough to cover every record written during a test, appended to log
     * queries and exports.
     */
    private static final String ALL_TIME = "startInstant=2000-01-01T00:00:00Z&finalInstant=2100-01-01T00:00:00Z";

    @Autowired
    private WebTestClient webClient;

    private WebTestClient client() {
        return ApplicationsTest.authorized(webClient);
    }

    /** An application with two records: its creation and its retried initialization. */
    private String changed(String publicationUri) {
        // Creating the application writes `createApplication`, and the retry writes
        // `retryInitialization`, so the log holds exactly these two names.
        String id = ApplicationsTest.create(client(), publicationUri);
        client().post().uri(APPLICATIONS + "/" + id + "/retry-initialization").exchange().expectStatus().isOk();
        return id;
    }

    /**
     * The query string is passed through unchanged. Each record is reduced to its `name`, so the
     * result is, for example, ["createApplication", "retryInitialization"].
     */
    private List<?> events(String id, String query) {
        return client().get().uri(APPLICATIONS + "/" + id + "/eventlog?" + query).exchange()
                .expectStatus().isOk()
                .expectBody(List.class).returnResult().getResponseBody().stream()
                .map(e -> ((Map<?, ?>) e).get("name")).toList();
    }

    /**
     * Any 2xx status is accepted, and the body holding the operation links is answered.
     */
    private Map<?, ?> postAsync(String path, Object body) {
        return client().post().uri(path).header("Prefer", "respond-async").contentType(MediaType.APPLICATION_JSON)
                .bodyValue(body).exchange()
                .expectStatus().is2xxSuccessful()
                .expectBody(Map.class).returnResult().getResponseBody();
    }

    /**
     * The PUT needs the current settings ETag in If-Match and answers 204 with no body.
     */
    private void setShrinkSettings(String id, String etag, List<Map<String, Object>> filters) {
        client().put().uri(APPLICATIONS + "/" + id + "/eventlog/shrink-params").header(HttpHeaders.IF_MATCH, etag)
                .contentType(MediaType.APPLICATION_JSON).bodyValue(Map.of("shrink-filters", filters)).exchange()
                .expectStatus().isNoContent();
    }

    /**
     * Reading the result link waits for the operation, so the shrink and trim tests call this
     * before checking the log.
     */
    private void await(Map<?, ?> links) {
        client().get().uri((String) links.get("result-link")).exchange().expectStatus().is2xxSuccessful();
    }

    @Test
    void readTheEventLogWithItsFilters() {
        String id = changed("eventlog-read");
        // Of the two records, only the retried initialization passes these filters, and size=1
        // caps the answer at one record.
        assertThat(events(id, "size=1&importance=general&kind=information&searchSubstring=RETRY&" + ALL_TIME))
                .isEqualTo(List.of("retryInitialization"));
    }

    @Test
    void exportARangeIntoTheTempStore() {
        String id = changed("eventlog-export");
        // The filter keeps records that are not errors, and the range starts at 2000 with no end.
        // The answer includes a cancel link besides the result link.
        Map<?, ?> links = postAsync(APPLICATIONS + "/" + id + "/eventlog/export-range",
                Map.of("date-range-begin", "2000-01-01T00:00:00Z", "events-filters", List.of(Map.of("is-error", false))));
        assertThat(links.get("cancel-link")).isNotNull();
        // The export's result is a temp-file token, which is then downloaded from the temp store.
        String token = (String) client().get().uri((String) links.get("result-link")).exchange()
                .expectStatus().isOk()
                .expectBody(Map.class).returnResult().getResponseBody().get("temp-file-token");
        String exported = new String(download(client(), token), StandardCharsets.UTF_8);
        // The exported text has three lines, and its tab-separated fields name both records.
        assertThat(exported.lines()).hasSize(3);
        assertThat(exported).contains("\tcreateApplication\t", "\tretryInitialization\t");
    }

    @Test
    void readAndSetTheShrinkSettings() {
        String id = changed("eventlog-settings");
        String path = APPLICATIONS + "/" + id + "/eventlog/shrink-params";
        // A new application has no shrink filters; the ETag read here is needed for the PUT.
        String etag = client().get().uri(path).exchange()
                .expectStatus().isOk()
                .expectBody().jsonPath("$.shrink-filters").isEmpty()
                .returnResult().getResponseHeaders().getETag();
        // The second filter has no importance, so reading it back shows `importance` as empty and
        // `is-error` as true.
        setShrinkSettings(id, etag, List.of(Map.of("importance", "MAJOR", "keep-days", 30), Map.of("is-error", true)));
        String changedEtag = client().get().uri(path).exchange()
                .expectStatus().isOk()
                .expectBody().jsonPath("$.shrink-filters[0].importance").isEqualTo("MAJOR")
                .jsonPath("$.shrink-filters[0].keep-days").isEqualTo(30)
                .jsonPath("$.shrink-filters[1].importance").isEmpty()
                .jsonPath("$.shrink-filters[1].is-error").isEqualTo(true)
                .returnResult().getResponseHeaders().getETag();
        // Changing the settings changes their ETag, and HEAD answers the new one with 204.
        assertThat(changedEtag).isNotEqualTo(etag);
        client().head().uri(path).exchange()
                .expectStatus().isNoContent()
                .expectHeader().valueEquals(HttpHeaders.ETAG, changedEtag);
    }

    @Test
    void shrinkByTheSettings() {
        String id = changed("eventlog-shrink");
        // HEAD is enough to read the settings ETag without a body.
        String etag = client().head().uri(APPLICATIONS + "/" + id + "/eventlog/shrink-params").exchange()
                .returnResult(Void.class).getResponseHeaders().getETag();
        // A filter of importance GENERAL with zero keep-days leaves no GENERAL record old enough
        // to keep.
        setShrinkSettings(id, etag, List.of(Map.of("importance", "GENERAL", "keep-days", 0)));
        // The PUT changed the ETag, so it is read again; the shrink below is refused with an old
        // one, as the failures test shows.
        etag = client().head().uri(APPLICATIONS + "/" + id + "/eventlog/shrink-params").exchange()
                .returnResult(Void.class).getResponseHeaders().getETag();
        Map<?, ?> links = client().post().uri(APPLICATIONS + "/" + id + "/eventlog/shrink")
                .header("Prefer", "respond-async").header(HttpHeaders.IF_MATCH, etag).exchange()
                .expectStatus().isAccepted()
                .expectBody(Map.class).returnResult().getResponseBody();
        // Once the shrink has finished, both records are gone from the whole time range.
        await(links);
        assertThat(events(id, "size=10&" + ALL_TIME)).isEmpty();
    }

    @Test
    void trimByKeepDays() {
        String id = changed("eventlog-trim");
        // Trimming with zero keep-days removes both records without any shrink settings.
        await(postAsync(APPLICATIONS + "/" + id + "/eventlog/trim", Map.of("keep-days", 0)));
        assertThat(events(id, "size=10&" + ALL_TIME)).isEmpty();
    }

    @Test
    void listRequestsInterruptOneAndReadTheExecutionInfo() {
        String id = ApplicationsTest.create(client(), "requests");
        // On this application the asynchronous clean stays in progress, so it shows up as a
        // pending request.
        client().post().uri(APPLICATIONS + "/" + id + "/scheduled-job/clean").header("Prefer", "respond-async")
                .exchange().expectStatus().isAccepted();
        // The first listed request is the clean, and its id is read from `request-id`.
        String request = (String) ((Map<?, ?>) client().get().uri(APPLICATIONS + "/" + id + "/requests").exchange()
                .expectStatus().isOk()
                .expectBody(List.class).returnResult().getResponseBody().get(0)).get("request-id");
        // Execution info shows the HTTP side as STOPPED, one background request in progress, and a
        // long operation task whose id equals the request id.
        client().get().uri(APPLICATIONS + "/" + id + "/execution/info").exchange()
                .expectStatus().isOk()
                .expectBody().jsonPath("$.http.state").isEqualTo("STOPPED")
                .jsonPath("$.backgroundJobs.backgroundJobRequestsInProgress").isEqualTo(1)
                .jsonPath("$.longOperationTasks[0].operationId").isEqualTo(request);
        // The request id also works as an operation id: its progress is zero of one step.
        client().get().uri(APPLICATIONS + "/operations/" + request + "/progress").exchange()
                .expectBody().jsonPath("$.stage.step.progress.current").isEqualTo(0)
                .jsonPath("$.stage.step.progress.max").isEqualTo(1);

        // Interrupting answers 202. After that the operation is done, it appears in the log as an
        // error record `scheduleJobClean`, and the request list is empty.
        client().post().uri(APPLICATIONS + "/" + id + "/requests/" + request + "/interrupt").exchange()
                .expectStatus().isAccepted();
        client().get().uri(APPLICATIONS + "/operations/" + request + "/progress").exchange()
                .expectBody().jsonPath("$.done").isEqualTo("true");
        assertThat(events(id, "size=10&kind=error&" + ALL_TIME)).isEqualTo(List.of("scheduleJobClean"));
        client().get().uri(APPLICATIONS + "/" + id + "/requests").exchange()
                .expectStatus().isOk()
                .expectBody().json("[]");
    }

    @Test
    void recomputeAccessControlAndCleanScheduledJobs() {
        String id = ApplicationsTest.create(client(), "maintenance");
        // Synchronous maintenance calls answer 204 with no body.
        client().post().uri(APPLICATIONS + "/" + id + "/access-control/recompute").exchange()
                .expectStatus().isNoContent();
        client().post().uri(APPLICATIONS + "/" + id + "/scheduled-job/clean").exchange()
                .expectStatus().isNoContent();
        // The log keeps the order of the calls: creation first, then the two maintenance calls.
        assertThat(events(id, "size=10&" + ALL_TIME))
                .isEqualTo(List.of("createApplication", "recomputeAccessControl", "scheduleJobClean"));
        // The same recompute started asynchronously answers 202 with an operation id.
        client().post().uri(APPLICATIONS + "/" + id + "/access-control/recompute").header("Prefer", "respond-async")
                .exchange()
                .expectStatus().isAccepted()
                .expectBody().jsonPath("$.async-operation-id").isNotEmpty();
    }

    @Test
    void failures() {
        String id = ApplicationsTest.create(client(), "eventlog-failures");
        // An unknown request id is answered with 404.
        client().post().uri(APPLICATIONS + "/" + id + "/requests/unknown/interrupt").exchange()
                .expectStatus().isNotFound();

        String path = APPLICATIONS + "/" + id + "/eventlog/shrink-params";
        // An empty filter list is accepted by the first PUT, which changes the settings ETag.
        String etag = client().head().uri(path).exchange().returnResult(Void.class).getResponseHeaders().getETag();
        setShrinkSettings(id, etag, List.of());
        // The second PUT reuses the ETag from before the first, so it is stale and refused with
        // 400.
        client().put().uri(path).header(HttpHeaders.IF_MATCH, etag).contentType(MediaType.APPLICATION_JSON)
                .bodyValue(Map.of("shrink-filters", List.of())).exchange()
                .expectStatus().isBadRequest();
        // Shrinking with the stale ETag is refused with 400 as well.
        client().post().uri(APPLICATIONS + "/" + id + "/eventlog/shrink").header("Prefer", "respond-async")
                .header(HttpHeaders.IF_MATCH, etag).exchange()
                .expectStatus().isBadRequest();
        // An If-Match value that is not a settings version is also refused with 400.
        client().post().uri(APPLICATIONS + "/" + id + "/eventlog/shrink").header("Prefer", "respond-async")
                .header(HttpHeaders.IF_MATCH, "\"not-a-version\"").exchange()
                .expectStatus().isBadRequest();
    }
}
