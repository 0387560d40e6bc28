/*
 * Streams an uploaded request body into the temp-storage file named by a token and reports only
 * completion or a mapped error. upload wraps the write stream in Flux.using, so each subscription
 * opens its own stream and closeUnchecked closes it when writing completes, fails or is cancelled.
 * Buffers are written on the shared scheduler and each is released once written. Any failure,
 * including one raised by close, is translated by TempStorageErrorMapper into an HTTP exception.
 */
package com.e1c.g5rt.server.appmanager.webapp.internal.controller.v1.tempstorage;

import com.e1c.annotations.Nonnull;
import com.e1c.g5rt.server.appmanager.webapp.common.controller.AbstractAppManagerController;
import com.e1c.g5rt.tempstorage.app.api.ITempStorage;
import com.e1c.g5rt.tempstorage.app.api.TempFileToken;

import java.io.Closeable;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.io.buffer.DataBuffer;
import org.springframework.core.io.buffer.DataBufferUtils;
import org.springframework.web.bind.annotation.PathVariable;

import reactor.core.publisher.Flux;
import reactor.core.publisher.Mono;

public class TempFileUploadBaseController extends AbstractAppManagerController {

    @Autowired
    protected ITempStorage tempStorage;

    protected @Nonnull
    Mono<Void> upload(String token, Flux<DataBuffer> body, boolean fromApi) {
        return Flux.using(() -> openWriteStream(token), stream -> writeBuffers(body, stream),
                        TempFileUploadBaseController::closeUnchecked).subscribeOn(scheduler)
                .onErrorMap(TempStorageErrorMapper.INSTANCE).then(Mono.empty());
    }

    private @Nonnull
    OutputStream openWriteStream(@PathVariable("token") String token) {
        return tempStorage.getWriteStream(TempFileToken.create(token));
    }

    private Flux<DataBuffer> writeBuffers(Flux<DataBuffer> body, OutputStream stream) {
        return DataBufferUtils.write(body.publishOn(scheduler), stream)
                .doOnNext(DataBufferUtils.releaseConsumer());
    }

    /**
     * A close failure is rethrown unchecked, not swallowed.
     */
    private static void closeUnchecked(Closeable c) {
        try {
            c.close();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
