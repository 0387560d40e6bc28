/*
 * Translates failures from temp-storage calls into the web layer's HTTP exceptions, choosing the
 * status and a lazily built message, and returns any error it does not recognize. Checks run top
 * to bottom and the first match wins, so the order decides the status when an error belongs to
 * more than one listed type.
 */
package com.e1c.g5rt.server.appmanager.webapp.internal.controller.v1.tempstorage;

import com.e1c.g5rt.server.webflux.support.failures.exceptions.BadRequestException;
import com.e1c.g5rt.server.webflux.support.failures.exceptions.ConflictException;
import com.e1c.g5rt.server.webflux.support.failures.exceptions.InternalServerErrorException;
import com.e1c.g5rt.server.webflux.support.failures.exceptions.NotFoundException;
import com.e1c.g5rt.server.webflux.support.failures.exceptions.ServiceUnavailableException;
import com.e1c.g5rt.tempstorage.app.api.ConcurrentTempFileOperationException;
import com.e1c.g5rt.tempstorage.app.api.TempFileNotFoundException;
import com.e1c.g5rt.tempstorage.app.api.TempFileNotFoundIoException;
import com.e1c.g5rt.tempstorage.app.api.TempStorageException;
import com.e1c.g5rt.tempstorage.app.api.TempStorageUnavailableException;
import com.e1c.g5rt.tempstorage.app.api.TokenRequestException;
import com.e1c.g5rt.tempstorage.app.api.WrongFileSizeIoException;
import com.e1c.g5rt.tempstorage.app.api.WrongTempFileChecksumException;
import com.e1c.g5rt.tempstorage.app.api.WrongTempFileChecksumIoException;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.function.Function;

class TempStorageErrorMapper implements Function<Throwable, Throwable> {

    /**
     * Shared instance passed to onErrorMap; the mapper keeps no state, so one instance serves
     * every request.
     */
    static final TempStorageErrorMapper INSTANCE = new TempStorageErrorMapper();

    @Override
    public Throwable apply(Throwable sourceError) {
        Throwable error = sourceError;
        // Unwraps UncheckedIOException so that its cause is what gets classified. For example, an
        // IOException raised on close arrives wrapped by closeUnchecked; if that cause is a
        // TempFileNotFoundIoException, the result is 404 rather than the generic file-access 500.
        if (error instanceof UncheckedIOException && error.getCause() != null) {
            error = error.getCause();
        }

        // Any IllegalArgumentException becomes 400 with the generic bad-request message, and it is
        // checked before the storage-specific types.
        if (error instanceof IllegalArgumentException) {
            return new BadRequestException(IMessageList.Messages::badRequest, error);
        }

        if (error instanceof WrongTempFileChecksumException) {
            // The message supplier captures the cast copy and reads the token only when the
            // message is built.
            WrongTempFileChecksumException errorCopy = (WrongTempFileChecksumException) error;
            return new BadRequestException(
                    () -> IMessageList.Messages.wrongSha256(errorCopy.getToken().toString()),
                    error);
        }

        if (error instanceof ConcurrentTempFileOperationException) {
            ConcurrentTempFileOperationException errorCopy = (ConcurrentTempFileOperationException) error;
            return new ConflictException(
                    () -> IMessageList.Messages.tokenConflict(errorCopy.getToken().toString()),
                    error);
        }

        if (error instanceof WrongTempFileChecksumIoException) {
            WrongTempFileChecksumIoException errorCopy = (WrongTempFileChecksumIoException) error;
            return new BadRequestException(
                    () -> IMessageList.Messages.wrongSha256(errorCopy.getToken().toString()),
                    error);
        }

        if (error instanceof WrongFileSizeIoException) {
            WrongFileSizeIoException errorCopy = (WrongFileSizeIoException) error;
            return new BadRequestException(
                    () -> IMessageList.Messages.wrongFileSize(errorCopy.getToken().toString()),
                    error);
        }

        if (error instanceof TempFileNotFoundIoException) {
            TempFileNotFoundIoException errorCopy = (TempFileNotFoundIoException) error;
            return new NotFoundException(
                    () -> IMessageList.Messages.tokenNotFound(errorCopy.getToken().toString()),
                    error);
        }

        if (error instanceof TempFileNotFoundException) {
            TempFileNotFoundException errorCopy = (TempFileNotFoundException) error;
            return new NotFoundException(
                    () -> IMessageList.Messages.tokenNotFound(errorCopy.getToken().toString()),
                    error);
        }

        // Unavailability maps to 503. If this type or TokenRequestException extends
        // TempStorageException, its branch must stay above the generic TempStorageException check
        // to keep its own status.
        if (error instanceof TempStorageUnavailableException) {
            return new ServiceUnavailableException(
                    IMessageList.Messages::tempStorageUnavailable,
                    error);
        }

        if (error instanceof TokenRequestException) {
            return new InternalServerErrorException(
                    IMessageList.Messages::tempStorageFailure,
                    error);
        }

        if (error instanceof TempStorageException) {
            return new InternalServerErrorException(
                    IMessageList.Messages::tempStorageFailure,
                    error);
        }

        // An UncheckedIOException reaches here only when it had no cause. It and any other
        // IOException become a 500 with the file-access message.
        if (error instanceof IOException || error instanceof UncheckedIOException) {
            return new InternalServerErrorException(
                    IMessageList.Messages::fileAccessException,
                    error);
        }

        // Unrecognized errors are returned unchanged. When an UncheckedIOException was unwrapped,
        // its cause is returned instead of the wrapper.
        return error;
    }

}
