/*
 * Streams a temp file's content into the HTTP response for the API and direct download routes.
 * Headers are set first from the file's metadata. The body is then read from the storage's input
 * stream in buffers of up to 10240 bytes and written through the response. Both steps run on the
 * inherited scheduler, and storage errors pass through TempStorageErrorMapper.
 */
package com.e1c.g5rt.server.appmanager.webapp.internal.controller.v1.tempstorage;

import com.e1c.annotations.Nonnull;
import com.e1c.g5rt.server.appmanager.webapp.common.controller.AbstractAppManagerController;
import com.e1c.g5rt.tempstorage.app.api.ITempStorage;
import com.e1c.g5rt.tempstorage.app.api.TempFileMetadata;
import com.e1c.g5rt.tempstorage.app.api.TempFileToken;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.io.buffer.DataBuffer;
import org.springframework.core.io.buffer.DataBufferUtils;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.server.ServerWebExchange;

import reactor.core.publisher.Flux;
import reactor.core.publisher.Mono;

public class TempFileDownloadBaseController extends AbstractAppManagerController {

  @Autowired
  protected ITempStorage tempStorage;

  @Nonnull
  protected Mono<Void> streamFile(ServerWebExchange exchange, @PathVariable("token") String token, boolean fromApi) {
    // The supplier opens the storage stream only when writeWith subscribes, and DataBufferUtils
    // closes it when the flux ends. For example, a 25000-byte file needs at least three buffers,
    // such as 10240, 10240 and 4520.
    Flux<DataBuffer> dataBufferFlux = DataBufferUtils.readInputStream(
        () -> tempStorage.getReadStream(TempFileToken.create(token)),
        exchange.getResponse().bufferFactory(),
        10240
    ).subscribeOn(scheduler);

    // then() makes the header step finish before writeWith starts, because headers can no longer
    // be changed once the body is committed. A metadata failure therefore surfaces before any byte
    // is sent.
    return Mono
        .fromRunnable(() -> writeHeaders(exchange, token))
        .subscribeOn(scheduler)
        .then(exchange.getResponse().writeWith(dataBufferFlux))
        .onErrorMap(TempStorageErrorMapper.INSTANCE);
  }

  /**
   * Looks up the file metadata for the token a second time, separately from the read stream, and
   * fills the response headers.
   */
  private void writeHeaders(ServerWebExchange exchange, @PathVariable("token") String token) {
    TempFileToken tempToken = TempFileToken.create(token);
    TempFileMetadata fileMetadata = tempStorage.getFileMetadata(tempToken);
    HttpHeaders headers = exchange.getResponse().getHeaders();

    try {
      // The length is taken from the stored metadata before any content byte is read.
      headers.add(HttpHeaders.CONTENT_LENGTH, Long.toString(fileMetadata.getFileSize().toBytes().longValueExact()));
    } catch (ArithmeticException ex) {
      // The size does not fit into a long, so the length is left to chunked transfer.
      headers.add(HttpHeaders.TRANSFER_ENCODING, "chunked");
    }

    // Content-Type is always octet-stream, whatever the stored file contains.
    headers.add(HttpHeaders.CONTENT_TYPE, MediaType.APPLICATION_OCTET_STREAM_VALUE);
    // Content-Disposition is only added when the metadata has a file name; without one, the client
    // gets no suggested name.
    if (fileMetadata.getFileName() != null) {
      // Backslashes are escaped before quotes so that the backslashes added for quotes are not
      // doubled. For example, the name a"b is sent as filename="a\"b".
      String quotedFileName = fileMetadata.getFileName().replace("\\", "\\\\").replace("\"", "\\\"");
      headers.add(HttpHeaders.CONTENT_DISPOSITION, "attachment; filename=\"" + quotedFileName + "\"");
    }
  }

}
