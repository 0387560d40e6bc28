package com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.application;

import com.e1c.annotations.Nonnull;
import com.e1c.annotations.Nullable;
import com.e1c.g5rt.app.manager.domain.application.ApplicationStorageRules;
import com.e1c.g5rt.app.manager.domain.application.CompoundVersion;
import com.e1c.g5rt.appengine.core.variant.shared.application.G5ApplicationId;
import com.e1c.g5rt.server.appmanager.app.api.application.ApplicationExportRequest;
import com.e1c.g5rt.server.appmanager.app.api.application.BinaryDataExportSettings;
import com.e1c.g5rt.server.appmanager.app.api.application.BinaryDataFilter;
import com.e1c.g5rt.server.appmanager.app.api.application.BinaryDataIncludeMode;

import java.util.ArrayList;
import java.util.List;

public final class ExportRequestMapper {

    private ExportRequestMapper() {

    }

    /**
     * Возвращает пустой запрос на экспорт.
     *
     * @return запрос на экспорт.
     */
    @Nonnull
    public static ExportRequest empty() {
        return new ExportRequest(null, null);
    }

    /**
     * Возвращает доменную модель запроса на экспорт.
     *
     * @param id      идентификатор приложения, которое будет выгружаться.
     * @param version версия приложения, которое будет выгружаться.
     * @param request запрос на экспорт.
     * @return доменная модель запроса на экспорт.
     */
    @Nonnull
    public static ApplicationExportRequest toDomain(final G5ApplicationId id,
                                                    final CompoundVersion version,
                                                    @Nullable final ExportRequest request) {
        // A missing body means exporting with all binary data.
        if (request == null) {
            return new ApplicationExportRequest(id,
                    version,
                    BinaryDataExportSettings.INCLUDE_ALL);
        }

        final ExportRequest.BinaryDataExportOptions binaryData = request.getBinaryData();
        final BinaryDataExportSettings binaryDataExportSettings;
        // Without options only the flag counts: false gives EXCLUDE_ALL, while true or absent
        // gives INCLUDE_ALL.
        if (binaryData == null) {
            if (Boolean.FALSE.equals(request.getIncludeBinaryData())) {
                binaryDataExportSettings = BinaryDataExportSettings.EXCLUDE_ALL;
            } else {
                binaryDataExportSettings = BinaryDataExportSettings.INCLUDE_ALL;
            }
        } else {
            // With options present the flag is ignored, so include-binary-data false together with
            // binary-data still follows the options.
            binaryDataExportSettings = toBinaryDataExportSettings(binaryData);
        }
        return new ApplicationExportRequest(id,
                version,
                binaryDataExportSettings);
    }

    /**
     * Возвращает доменную модель опций экспорта двоичных данных приложения на основе DTO.
     *
     * @param dto DTO опций экспорта двоичных данных приложения.
     * @return доменная модель опций экспорта двоичных данных приложения.
     */
    @Nonnull
    private static BinaryDataExportSettings toBinaryDataExportSettings(final ExportRequest.BinaryDataExportOptions dto) {
        // Example: " all " is trimmed and upper-cased to ALL, while a name with no matching
        // constant makes valueOf throw IllegalArgumentException.
        final BinaryDataIncludeMode mode = dto.getInclude() == null ?
                BinaryDataIncludeMode.ALL :
                BinaryDataIncludeMode.valueOf(dto.getInclude().trim().toUpperCase());

        final List<ExportRequest.BinaryDataExportFilter> filtersDto = dto.getFilters();
        List<BinaryDataFilter> filters;
        // Null filters are passed on as null, while an empty list yields an empty ArrayList, so
        // the two cases reach the domain as distinct values.
        if (filtersDto == null) {
            filters = null;
        } else {
            // Sized to the DTO list; filters keep the input order, with one domain filter per
            // item.
            filters = new ArrayList<>(filtersDto.size());
            for (final ExportRequest.BinaryDataExportFilter filterDto : filtersDto) {
                // Rules are mapped only when present; upload bounds and storage ids pass through
                // as given.
                ApplicationStorageRules rules = filterDto.getRules() == null ?
                        null :
                        ApplicationStorageRulesMapper.toApplicationStorageRules(filterDto.getRules());
                final BinaryDataFilter filter =
                        new BinaryDataFilter(rules,
                                filterDto.getMinUploadInstant(),
                                filterDto.getMaxUploadInstant(),
                                filterDto.getStorages());
                filters.add(filter);
            }
        }

        return new BinaryDataExportSettings(mode, filters);
    }
}
