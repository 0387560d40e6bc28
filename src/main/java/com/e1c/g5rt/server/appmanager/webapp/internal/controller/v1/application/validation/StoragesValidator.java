/*
 * Checks a request's storage list against its default storage id, both read through getters given
 * at construction. A request without a list passes. Otherwise the default id must be set and the
 * list non-empty. Storage ids must be unique, priorities sorted ascending must read 1, 2, …, n,
 * and the default id must be one of the listed ids.
 */
package com.e1c.g5rt.server.appmanager.webapp.internal.controller.v1.application.validation;

import com.e1c.annotations.Nonnull;
import com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.application.ApplicationStorageCreateRequestDto;
import com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.application.validation.ApplicationDbValidator;
import com.e1c.g5rt.server.validation.api.ValidationError;
import com.e1c.g5rt.server.validation.api.ValidationRequestBuilder;
import com.google.common.base.Preconditions;

import java.util.Collection;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;
import java.util.function.Function;
import java.util.stream.Collectors;

public class StoragesValidator<T> extends ApplicationDbValidator<T> {
    private final Function<T, UUID> defaultStorageIdGetter;

    private final Function<T, Collection<ApplicationStorageCreateRequestDto>> storagesGetter;

    public StoragesValidator(
            Function<T, UUID> defaultStorageIdSupplier,
            Function<T, Collection<ApplicationStorageCreateRequestDto>> storagesSupplier) {
        Preconditions.checkArgument(defaultStorageIdSupplier != null, "defaultStorageIdSupplier must not be null");
        Preconditions.checkArgument(storagesSupplier != null, "storagesSupplier must not be null");
        defaultStorageIdGetter = defaultStorageIdSupplier;
        storagesGetter = storagesSupplier;
    }

    @Nonnull
    @Override
    public Optional<ValidationError> validate(ValidationRequestBuilder<T> builder) {
        T dto = builder.getTarget();

        UUID defaultStorageId = defaultStorageIdGetter.apply(dto);
        Collection<ApplicationStorageCreateRequestDto> storages = storagesGetter.apply(dto);

        // A null list means no storages were given, so the default id is not checked in that case.
        if (storages == null) {
            return success();
        }
        if (defaultStorageId == null) {
            return failure(IMessageList.Messages::defaultStorageIdRequired);
        }
        if (storages.isEmpty()) {
            return failure(IMessageList.Messages::storagesRequired);
        }

        // Sorting treats a missing priority as 0, so such a storage sorts first and then fails the
        // priority test at index 0.
        List<ApplicationStorageCreateRequestDto> sorted = storages.stream()
                .sorted(Comparator.comparingInt(s -> s.getPriority() == null ? 0 : s.getPriority()))
                .collect(Collectors.toList());

        Set<UUID> usedStorageIds = new HashSet<>(storages.size());
        // Each element must carry priority i + 1 after sorting. {2, 1, 3} sorts to 1, 2, 3 and
        // passes, and {1, 3} fails at the second storage. {1, 1} fails too because the second
        // storage is compared with 2.
        for (int i = 0; i < storages.size(); i++) {
            ApplicationStorageCreateRequestDto storage = sorted.get(i);
            // Uniqueness is checked for each storage before its priority, so a repeated id or a
            // bad priority is reported at whichever storage comes first in sorted order.
            if (!usedStorageIds.add(storage.getStorageId())) {
                return failure(IMessageList.Messages::storageIdNotUnique);
            }
            if (storage.getPriority() == null || storage.getPriority() != (i + 1)) {
                return failure(IMessageList.Messages::invalidStoragePriority);
            }
        }

        if (!usedStorageIds.contains(defaultStorageId)) {
            return failure(IMessageList.Messages::defaultStorageIsNotAmongProvidedListOfStorages);
        }

        return success();
    }
}
