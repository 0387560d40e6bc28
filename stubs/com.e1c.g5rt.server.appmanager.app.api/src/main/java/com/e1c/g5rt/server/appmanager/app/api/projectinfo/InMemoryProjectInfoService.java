// Stand-in for com.e1c.g5rt.server.appmanager.app.api: reads project archives from the temp file store.
package com.e1c.g5rt.server.appmanager.app.api.projectinfo;

import com.e1c.g5rt.app.manager.domain.application.read.ProjectInfo;
import com.e1c.g5rt.server.appmanager.app.api.application.ApplicationProjectException;
import com.e1c.g5rt.server.appmanager.app.api.operations.InMemoryOperationService;
import com.e1c.g5rt.server.operations.Operation;
import com.e1c.g5rt.tempstorage.app.api.ITempStorage;
import com.e1c.g5rt.tempstorage.app.api.TempFileToken;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.HexFormat;
import java.util.List;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.springframework.stereotype.Component;

/**
 * A project archive here is a zip that holds {@value #DESCRIPTOR}, a properties file with the keys id, title,
 * developer, version, compatibility-mode, localization-languages (comma separated) and default-language; the hash is
 * the SHA-256 of the whole archive.
 */
@Component
public class InMemoryProjectInfoService implements ProjectInfoService {
    public static final String DESCRIPTOR = "project.properties";

    private final ITempStorage tempStorage;
    private final InMemoryOperationService operations;

    public InMemoryProjectInfoService(ITempStorage tempStorage, InMemoryOperationService operations) {
        this.tempStorage = tempStorage;
        this.operations = operations;
    }

    @Override
    public Operation<ProjectInfo> computeProjectInfo(String projectArchiveFileToken) {
        byte[] archive = read(projectArchiveFileToken);
        return operations.start("project-info", "computeProjectInfo", operation -> describe(archive));
    }

    /** The archive uploaded under the token; an unknown or malformed token throws ApplicationProjectException. */
    public byte[] read(String projectArchiveFileToken) {
        try (InputStream in = tempStorage.getReadStream(TempFileToken.create(projectArchiveFileToken))) {
            return in.readAllBytes();
        } catch (IOException | IllegalArgumentException e) {
            throw new ApplicationProjectException("No project archive under the token " + projectArchiveFileToken);
        }
    }

    /** What the archive's descriptor says; an archive without one throws ApplicationProjectException. */
    public static ProjectInfo describe(byte[] archive) {
        Properties descriptor = new Properties();
        try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(archive), StandardCharsets.UTF_8)) {
            for (ZipEntry entry = zip.getNextEntry(); entry != null; entry = zip.getNextEntry()) {
                if (entry.getName().equals(DESCRIPTOR)) {
                    descriptor.load(new InputStreamReader(zip, StandardCharsets.UTF_8));
                }
            }
        } catch (IOException | IllegalArgumentException e) {
            throw new ApplicationProjectException("The project archive is not a readable zip: " + e.getMessage());
        }
        if (descriptor.getProperty("id") == null) {
            throw new ApplicationProjectException("The project archive holds no " + DESCRIPTOR + " with an id");
        }
        String languages = descriptor.getProperty("localization-languages", "");
        return new ProjectInfo(descriptor.getProperty("id"), descriptor.getProperty("title"),
                descriptor.getProperty("developer"), descriptor.getProperty("version"), sha256(archive),
                descriptor.getProperty("compatibility-mode"),
                languages.isBlank() ? List.of() : Arrays.stream(languages.split(",")).map(String::trim).toList(),
                descriptor.getProperty("default-language"));
    }

    private static String sha256(byte[] content) {
        try {
            return HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest(content));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
