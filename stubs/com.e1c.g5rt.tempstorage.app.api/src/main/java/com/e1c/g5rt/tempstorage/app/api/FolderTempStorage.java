// Stand-in for the outside temp storage: the store, files in a folder under java.io.tmpdir.
package com.e1c.g5rt.tempstorage.app.api;

import com.e1c.chassis.gears.bytesize.ByteSize;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.Duration;
import java.time.Instant;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.Map;
import java.util.regex.Pattern;

import org.springframework.beans.factory.DisposableBean;
import org.springframework.stereotype.Component;

/**
 * Keeps each token's file as {@code <token>} in a folder made under java.io.tmpdir on first use and
 * removed when the context closes. A token is first requested, then its file is written once (a
 * failed write may be repeated), then it can be read until it is deleted or its lifetime ends.
 */
@Component
public class FolderTempStorage implements ITempStorage, DisposableBean {
    private static final Pattern SHA256 = Pattern.compile("[0-9a-fA-F]{64}");

    private enum State { REQUESTED, WRITING, READY }

    private static final class Entry {
        final String fileName;
        final long size;
        final String sha256;
        final Instant expiresAt;
        State state = State.REQUESTED;

        Entry(String fileName, long size, String sha256, Instant expiresAt) {
            this.fileName = fileName;
            this.size = size;
            this.sha256 = sha256;
            this.expiresAt = expiresAt;
        }
    }

    private final Map<TempFileToken, Entry> entries = new HashMap<>();
    private Path folder;

    @Override
    public synchronized TempFileToken requestToken(TempFileTokenRequest request) {
        if (request.size < 0) {
            throw new IllegalArgumentException("Negative file size: " + request.size);
        }
        if (request.sha256 != null && !SHA256.matcher(request.sha256).matches()) {
            throw new IllegalArgumentException("Not a hex SHA-256: " + request.sha256);
        }
        if (request.tokenLifetime == null || request.tokenLifetime.isNegative() || request.tokenLifetime.isZero()) {
            throw new IllegalArgumentException("Token lifetime must be positive: " + request.tokenLifetime);
        }
        Path root = folder();
        long usable;
        try {
            usable = Files.getFileStore(root).getUsableSpace();
        } catch (IOException e) {
            throw new TempStorageUnavailableException("Cannot read the temp storage's free space", e);
        }
        if (usable < request.size) {
            throw new TokenRequestException("Not enough free space for " + request.size + " bytes", null);
        }
        TempFileToken token = TempFileToken.random();
        entries.put(token, new Entry(request.fileName, request.size, request.sha256, expiry(request.tokenLifetime)));
        return token;
    }

    /** Puts a whole file into the store at once, for the other stand-ins; read it back with getReadStream. */
    public synchronized TempFileToken store(String fileName, byte[] content, Duration lifetime) {
        TempFileToken token = TempFileToken.random();
        try {
            Files.write(folder().resolve(token.toString()), content);
        } catch (IOException e) {
            throw new TempStorageException("Cannot write a temp file", e);
        }
        Entry entry = new Entry(fileName, content.length, null, expiry(lifetime));
        entry.state = State.READY;
        entries.put(token, entry);
        return token;
    }

    @Override
    public synchronized OutputStream getWriteStream(TempFileToken token) {
        Entry entry = entry(token);
        if (entry == null) {
            throw new TempFileNotFoundException(token, "Unknown or expired temp file token");
        }
        if (entry.state != State.REQUESTED) {
            throw new ConcurrentTempFileOperationException(token, "The temp file is being written or already written");
        }
        Path part = folder.resolve(token + ".part");
        OutputStream file;
        try {
            file = Files.newOutputStream(part);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        entry.state = State.WRITING;
        return new CheckingStream(file, token, entry, part);
    }

    @Override
    public InputStream getReadStream(TempFileToken token) throws IOException {
        Path file;
        synchronized (this) {
            Entry entry = entry(token);
            if (entry == null || entry.state != State.READY) {
                throw new TempFileNotFoundIoException(token, "Unknown or expired temp file token, or no file uploaded");
            }
            file = folder.resolve(token.toString());
        }
        return Files.newInputStream(file);
    }

    @Override
    public synchronized TempFileMetadata getFileMetadata(TempFileToken token) {
        Entry entry = entry(token);
        if (entry == null || entry.state != State.READY) {
            throw new TempFileNotFoundException(token, "Unknown or expired temp file token, or no file uploaded");
        }
        return new TempFileMetadata(entry.fileName, ByteSize.ofBytes(entry.size));
    }

    @Override
    public synchronized void delete(TempFileToken token) {
        Entry entry = entry(token);
        if (entry == null) {
            throw new TempFileNotFoundException(token, "Unknown or expired temp file token");
        }
        if (entry.state == State.WRITING) {
            throw new ConcurrentTempFileOperationException(token, "The temp file is being written");
        }
        remove(token);
    }

    @Override
    public synchronized void destroy() {
        for (TempFileToken token : entries.keySet().toArray(new TempFileToken[0])) {
            remove(token);
        }
        if (folder != null) {
            try {
                Files.deleteIfExists(folder);
            } catch (IOException e) {
                // a file still open elsewhere keeps the folder; the system's temp cleaning takes it
            }
        }
    }

    private static Instant expiry(Duration lifetime) {
        return Instant.now().plus(lifetime);
    }

    private Path folder() {
        if (folder == null) {
            try {
                folder = Files.createTempDirectory("temp-storage");
            } catch (IOException e) {
                throw new TempStorageUnavailableException("Cannot create the temp storage folder", e);
            }
        }
        return folder;
    }

    /** The token's entry, or null when it is unknown; first forgets every expired token not being written. */
    private Entry entry(TempFileToken token) {
        Instant now = Instant.now();
        entries.entrySet().removeIf(e -> {
            boolean expired = e.getValue().state != State.WRITING && now.isAfter(e.getValue().expiresAt);
            if (expired) {
                deleteFile(e.getKey());
            }
            return expired;
        });
        return entries.get(token);
    }

    private void remove(TempFileToken token) {
        entries.remove(token);
        deleteFile(token);
    }

    private void deleteFile(TempFileToken token) {
        try {
            Files.deleteIfExists(folder.resolve(token.toString()));
        } catch (IOException e) {
            throw new TempStorageException("Cannot delete the temp file " + token, e);
        }
    }

    private synchronized void finishWrite(Entry entry, boolean ok) {
        entry.state = ok ? State.READY : State.REQUESTED;
    }

    /** Counts and hashes what is written; on close it checks both and makes the file readable. */
    private final class CheckingStream extends FilterOutputStream {
        private final TempFileToken token;
        private final Entry entry;
        private final Path part;
        private final MessageDigest digest;
        private long written;
        private boolean tooLong;
        private boolean closed;

        CheckingStream(OutputStream out, TempFileToken token, Entry entry, Path part) {
            super(out);
            this.token = token;
            this.entry = entry;
            this.part = part;
            try {
                this.digest = MessageDigest.getInstance("SHA-256");
            } catch (NoSuchAlgorithmException e) {
                throw new IllegalStateException(e);
            }
        }

        @Override
        public void write(int b) throws IOException {
            write(new byte[] {(byte) b}, 0, 1);
        }

        @Override
        public void write(byte[] b, int off, int len) throws IOException {
            if (closed) {
                throw new IOException("The temp file stream is closed: " + token);
            }
            if (tooLong || len > entry.size - written) {
                tooLong = true;
                throw new WrongFileSizeIoException(token, "The upload is longer than the requested size");
            }
            out.write(b, off, len);
            digest.update(b, off, len);
            written += len;
        }

        @Override
        public void close() throws IOException {
            if (closed) {
                return;
            }
            closed = true;
            boolean ok = false;
            try {
                out.close();
                if (tooLong || written != entry.size) {
                    throw new WrongFileSizeIoException(token, "The upload's size differs from the requested size");
                }
                if (entry.sha256 != null && !HexFormat.of().formatHex(digest.digest()).equalsIgnoreCase(entry.sha256)) {
                    throw new WrongTempFileChecksumIoException(token, "The upload's SHA-256 differs from the requested one");
                }
                Files.move(part, part.resolveSibling(token.toString()), StandardCopyOption.REPLACE_EXISTING);
                ok = true;
            } finally {
                if (!ok) {
                    Files.deleteIfExists(part);
                }
                finishWrite(entry, ok);
            }
        }
    }
}
