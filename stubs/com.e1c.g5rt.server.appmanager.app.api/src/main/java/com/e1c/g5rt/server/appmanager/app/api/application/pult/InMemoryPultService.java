// Stand-in for com.e1c.g5rt.server.appmanager.app.api: statistics counted from the in-memory manager's records.
package com.e1c.g5rt.server.appmanager.app.api.application.pult;

import com.e1c.g5rt.appengine.core.variant.shared.application.G5ApplicationId;
import com.e1c.g5rt.server.appmanager.app.api.application.ApplicationNotFoundException;
import com.e1c.g5rt.server.appmanager.app.api.application.InMemoryApplicationManager;
import com.e1c.g5rt.server.appmanager.app.api.operations.InMemoryOperationService;
import com.e1c.g5rt.server.operations.Operation;

import java.io.UncheckedIOException;
import java.lang.management.ManagementFactory;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.LinkedHashMap;
import java.util.Map;

import org.springframework.stereotype.Component;
import org.threeten.bp.Instant;

import com.sun.management.OperatingSystemMXBean;

/**
 * An application's statistics are the operations that the in-memory manager ran on it, counted by name: all of them
 * in the metadata, which carries the application's version, and those of a period in the business statistics. The
 * system info is read from this machine.
 */
@Component
public class InMemoryPultService implements PultService {
    private final InMemoryApplicationManager applications;
    private final InMemoryOperationService operations;

    public InMemoryPultService(InMemoryApplicationManager applications, InMemoryOperationService operations) {
        this.applications = applications;
        this.operations = operations;
    }

    @Override
    public PultMetadataInfo getMetadata(G5ApplicationId id) {
        String version = applications.getCompoundVersion(id).instanceVersion().toString();
        return new PultMetadataInfo(version, statistics(id, java.time.Instant.MIN, java.time.Instant.MAX));
    }

    /** A missing start counts from the beginning, a missing end up to the time the operation runs. */
    @Override
    public Operation<PultBusinessInfo> getBusiness(G5ApplicationId id, Instant start, Instant end) {
        if (!applications.isAvailable(id)) {
            throw new ApplicationNotFoundException(id);
        }
        return operations.start("applications", "getBusiness", operation -> {
            Instant from = start != null ? start : Instant.EPOCH;
            Instant to = end != null ? end : Instant.now();
            return new PultBusinessInfo(from, to, statistics(id, java.time.Instant.ofEpochSecond(from.getEpochSecond(),
                    from.getNano()), java.time.Instant.ofEpochSecond(to.getEpochSecond(), to.getNano())));
        });
    }

    @Override
    public PultComputerInfo getSystemInfo() {
        OperatingSystemMXBean os = (OperatingSystemMXBean) ManagementFactory.getOperatingSystemMXBean();
        try {
            return new PultComputerInfo(InetAddress.getLocalHost().getHostName(), System.getProperty("os.version"),
                    (int) (os.getTotalMemorySize() / (1024 * 1024)), Runtime.getRuntime().availableProcessors(),
                    PultSystemType.of(System.getProperty("os.name")), System.getProperty("os.arch").contains("64"));
        } catch (UnknownHostException e) {
            throw new UncheckedIOException(e);
        }
    }

    private Map<PultMetricKey, Map<String, BigDecimal>> statistics(G5ApplicationId id, java.time.Instant from,
            java.time.Instant to) {
        Map<String, BigDecimal> counts = new LinkedHashMap<>();
        applications.countOperations(id, from, to).forEach((name, count) -> counts.put(name, BigDecimal.valueOf(count)));
        return Map.of(PultMetricKey.OPERATIONS, counts);
    }
}
