package com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.application;

import com.e1c.g5rt.server.appmanager.app.api.application.EventLogExportRangeFilters;

import org.springframework.stereotype.Component;
import org.threeten.bp.Instant;

/**
 * Маппер DTO настроек выгрузки журнала регистрации в доменную модель.
 */
@Component("AppManager.EventLogExportRangeFiltersMapper")
public final class ExportRangeMapper {

    private ExportRangeMapper() {
    }

    /**
     * Преобразует DTO настроек выгрузки журнала регистрации в доменную модель.
     *
     * @param request DTO настроек выгрузки журнала регистрации.
     * @return настройки выгрузки журнала регистрации.
     */
    public static EventLogExportRangeFilters toDomain(final ExportRangeRequest request) {
        final EventLogExportRangeFilters.Builder builder = EventLogExportRangeFilters.builder();

        // A missing filter list adds no filters and is not an error.
        if (request.getEventsFilters() != null) {
            for (final ShrinkSettingsItem item : request.getEventsFilters()) {

                // Importance is passed as the enum constant name, or as null. The error flag is
                // passed as is, even when null. Keep-days is not used here.
                builder.addFilter(item.getImportance() == null ?
                                null :
                                item.getImportance().name(),
                        item.getIsError());
            }
        }
        // Each bound is optional. Text that is not an ISO-8601 instant makes Instant.parse throw.
        if (request.getDateRangeBegin() != null) {
            builder.dateRangeBegin(Instant.parse(request.getDateRangeBegin()));
        }
        if (request.getDateRangeEnd() != null) {
            builder.dateRangeEnd(Instant.parse(request.getDateRangeEnd()));
        }

        return builder.build();
    }

}
