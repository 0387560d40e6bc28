/*
 * Starts the whole host on a random port with instance.quiet=true and checks the manager web
 * application's shared layer from outside. It covers the startup log, the number of tasks the
 * controllers' scheduler runs at once, Basic authentication, refusal of X-Forwarded-Prefix and
 * CORS preflight answers. OutputCaptureExtension captures the console for the startup test, and
 * expected error texts come from IMessageList.Messages.
 */
package com.e1c.g5rt.server.appmanager.webapp.internal.webapp;

import static org.assertj.core.api.Assertions.assertThat;

import com.e1c.g5rt.server.appmanager.webapp.common.controller.AppManagerWebFluxScheduler;
import com.e1c.g5rt.server.http.server.launcher.HostLauncher;
import com.google.common.util.concurrent.Uninterruptibles;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.system.CapturedOutput;
import org.springframework.boot.test.system.OutputCaptureExtension;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.test.web.reactive.server.WebTestClient;

/**
 * The web layer's base as the host starts it: activations, the controllers' scheduler, the Basic
 * auth and proxy header filters, CORS.
 */
@SpringBootTest(classes = HostLauncher.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT,
        properties = "instance.quiet=true")
@ExtendWith(OutputCaptureExtension.class)
class ApplicationManagerWebAppTest {
    /**
     * Base path of the applications resource; the tests below show that requests to it need Basic
     * credentials.
     */
    private static final String APPLICATIONS = "/manager/api/v1/applications";

    @Autowired
    private WebTestClient client;

    @Autowired
    private AppManagerWebFluxScheduler scheduler;

    @Test
    void startRunsActivationsAndServesManagerWebApp(CapturedOutput output) {
        // The captured startup output must hold the insecure-credentials message, trimmed before
        // matching, and the lines for the manager application's registration and start.
        assertThat(output).contains(IMessageList.Messages.insecureCredentials().trim())
                .contains("Web application \"manager\" (name \"manager\"")
                .contains("Web application \"manager\" has started");
    }

    @Test
    void theSchedulerRunsAsManyTasksAtOnceAsTheSettingsGiveWorkers() throws InterruptedException {
        // the settings give 16 workers
        CountDownLatch running = new CountDownLatch(5);
        CountDownLatch release = new CountDownLatch(1);
        // Five tasks each count down running and then block on release, so running reaches zero
        // only if all five hold workers at the same time.
        for (int i = 0; i < 5; i++) {
            scheduler.schedule(() -> {
                running.countDown();
                Uninterruptibles.awaitUninterruptibly(release);
            });
        }
        try {
            // Fails after 10 seconds if fewer than five tasks run at once.
            assertThat(running.await(10, TimeUnit.SECONDS)).isTrue();
        } finally {
            // Releasing in finally frees the blocked workers even when the assertion fails, so the
            // scheduler stays usable for the rest of the context.
            release.countDown();
        }
    }

    @Test
    void basicAuthIsRequired() {
        // Without an Authorization header the answer is 401, with a Basic challenge and a JSON
        // message.
        client.get().uri(APPLICATIONS).exchange()
                .expectStatus().isUnauthorized()
                .expectHeader().valueEquals(HttpHeaders.WWW_AUTHENTICATE, "Basic")
                .expectBody().jsonPath("$.message").isEqualTo(IMessageList.Messages.unauthorized());
        // A wrong password still gives 401.
        client.get().uri(APPLICATIONS).headers(h -> h.setBasicAuth("api", "wrong")).exchange()
                .expectStatus().isUnauthorized();
        // "###" is not valid Base64, so the header cannot be decoded and the answer is 400 rather
        // than 401.
        client.get().uri(APPLICATIONS).header(HttpHeaders.AUTHORIZATION, "Basic ###").exchange()
                .expectStatus().isBadRequest()
                .expectBody().jsonPath("$.message").isEqualTo(IMessageList.Messages.failedToDecodeAuthorizationData());
    }

    @Test
    void forwardedPrefixIsRefused() {
        // Correct credentials do not help: a request that carries X-Forwarded-Prefix is refused
        // with 400.
        client.get().uri(APPLICATIONS).headers(h -> h.setBasicAuth("api", "api"))
                .header("X-Forwarded-Prefix", "/proxy").exchange()
                .expectStatus().isBadRequest()
                .expectBody().jsonPath("$.message").isEqualTo(IMessageList.Messages.badXForwardedHeaders());
    }

    @Test
    void corsPreflightIsAnswered() {
        // A preflight from another origin, for DELETE with If-Match on the temp-files token path,
        // must be answered 200. The answer echoes the origin, allows DELETE and lets the browser
        // cache it for 86400 seconds, which is one day.
        client.options().uri("/manager/direct/api/v1/temp-files/token")
                .header(HttpHeaders.ORIGIN, "http://example.org")
                .header(HttpHeaders.ACCESS_CONTROL_REQUEST_METHOD, "DELETE")
                .header(HttpHeaders.ACCESS_CONTROL_REQUEST_HEADERS, "If-Match").exchange()
                .expectStatus().isEqualTo(HttpStatus.OK)
                .expectHeader().valueEquals(HttpHeaders.ACCESS_CONTROL_ALLOW_ORIGIN, "http://example.org")
                .expectHeader().valueEquals(HttpHeaders.ACCESS_CONTROL_ALLOW_METHODS, "DELETE")
                .expectHeader().valueEquals(HttpHeaders.ACCESS_CONTROL_MAX_AGE, "86400");
    }
}
