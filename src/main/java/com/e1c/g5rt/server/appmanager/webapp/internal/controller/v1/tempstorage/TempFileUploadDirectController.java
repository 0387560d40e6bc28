/*
 * Binds the direct upload route, a PUT on the direct temp-files path, to the shared upload logic
 * of its base class.
 */
package com.e1c.g5rt.server.appmanager.webapp.internal.controller.v1.tempstorage;

import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.core.io.buffer.DataBuffer;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.ResponseStatus;

import reactor.core.publisher.Flux;
import reactor.core.publisher.Mono;

/**
 * The bean is created when the property is absent or equals false. Setting it to true drops this
 * route registration and leaves the path to another controller.
 */
@ConditionalOnProperty(
        name = "appmanager.controller.v1.tempstorage.direct.upload.override",
        matchIfMissing = true,
        havingValue = "false"
)
@Controller("AppManager.TempStorage.TempFileUploadDirectController")
public class TempFileUploadDirectController extends TempFileUploadBaseController {

    /**
     * Only octet-stream and the two zip media types are accepted. On success the reply is 204 with
     * no body, and storage failures come back with the statuses chosen by TempStorageErrorMapper.
     */
    @ResponseBody
    @RequestMapping(
            path = "/manager/direct/api/v1/temp-files/{token}",
            consumes = {
                    MediaType.APPLICATION_OCTET_STREAM_VALUE,
                    "application/x-zip-compressed",
                    "application/zip"
            },
            method = RequestMethod.PUT
    )
    @ResponseStatus(HttpStatus.NO_CONTENT)
    public Mono<Void> uploadFile(@PathVariable("token") String token, @RequestBody Flux<DataBuffer> body) {
        // Passes fromApi = false to mark the direct route; upload does not read the flag.
        return upload(token, body, false);
    }
}
