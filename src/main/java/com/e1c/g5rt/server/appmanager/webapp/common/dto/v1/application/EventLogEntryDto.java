package com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.application;

import com.e1c.annotations.Nonnull;
import com.e1c.annotations.Nullable;
import com.e1c.g5rt.server.appmanager.app.api.application.EventLogEntry;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonGetter;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Map;

/**
 * Описание события в журнале регистрации.
 */
public final class EventLogEntryDto {

    /**
     * Fields can be changed through the setters and are not checked for null here, although the
     * getters are marked non-null.
     */
    private String id;
    private String importance;
    private String date;
    private String name;
    private String type;
    /**
     * Description is the only field marked nullable. Its getter leaves it out of the JSON when it
     * is null.
     */
    @Nullable
    private String description;
    private Map<String, Object> properties;

    /**
     * Jackson creator for reading JSON. Each argument binds to the property of the same name, and
     * any property that is absent arrives as null.
     */
    @JsonCreator
    public EventLogEntryDto(@JsonProperty("id") String id,
                            @JsonProperty("importance") String importance,
                            @JsonProperty("date") String date,
                            @JsonProperty("name") String name,
                            @JsonProperty("type") String type,
                            @JsonProperty("description") @Nullable String description,
                            @JsonProperty("properties") Map<String, Object> properties) {
        this.id = id;
        this.importance = importance;
        this.date = date;
        this.name = name;
        this.type = type;
        this.description = description;
        this.properties = properties;
    }

    /**
     * Создание DTO из записи журнала регистрации.
     *
     * @param entry запись журнала регистрации.
     */
    public EventLogEntryDto(EventLogEntry entry) {
        // Fields are taken from the entry one to one. Only the date changes form.
        this.id = entry.getId();
        this.importance = entry.getImportance();
        // The date is stored as its toString text, so its JSON shape follows that type's toString.
        // A null date fails here with NullPointerException.
        this.date = entry.getDate().toString();
        this.name = entry.getName();
        this.type = entry.getType();
        this.description = entry.getDescription();
        // The map reference is kept as the entry returns it, so later changes to that map object
        // show through this DTO.
        this.properties = entry.getProperties();
    }

    /**
     * Возвращает идентификатор события.
     * В ряду всех событий он однозначно определяет данное событие.
     *
     * @return идентификатор события.
     */
    @JsonGetter("id")
    @Nonnull
    public String getId() {
        return id;
    }

    /**
     * Устанавливает идентификатор события.
     * В ряду всех событий он однозначно определяет данное событие.
     *
     * @param id идентификатор события.
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * Возвращает важность события.
     *
     * @return важность события.
     */
    @JsonGetter("importance")
    @Nonnull
    public String getImportance() {
        return importance;
    }

    /**
     * Устанавливает важность события.
     *
     * @param importance важность события.
     */
    public void setImportance(final String importance) {
        this.importance = importance;
    }

    /**
     * Возвращает дату события.
     *
     * @return дата события.
     */
    @JsonGetter("date")
    @Nonnull
    public String getDate() {
        return date;
    }

    /**
     * Устанавливает дату события.
     *
     * @param date дата события.
     */
    public void setDate(final String date) {
        this.date = date;
    }

    /**
     * Возвращает имя, связанное с событием.
     *
     * @return имя, связанное с событием.
     */
    @JsonGetter("name")
    @Nonnull
    public String getName() {
        return name;
    }

    /**
     * Устанавливает имя, связанное с событием.
     *
     * @param name имя, связанное с событием.
     */
    public void setName(final String name) {
        this.name = name;
    }

    /**
     * Возвращает тип события.
     *
     * @return тип события.
     */
    @JsonGetter("type")
    @Nonnull
    public String getType() {
        return type;
    }

    /**
     * Устанавливает тип события.
     *
     * @param type тип события.
     */
    public void setType(final String type) {
        this.type = type;
    }

    /**
     * Возвращает описание события.
     *
     * @return описание события.
     */
    @JsonGetter("description")
    @JsonInclude(JsonInclude.Include.NON_NULL)
    @Nullable
    public String getDescription() {
        return description;
    }

    /**
     * Устанавливает описание события.
     *
     * @param description описание события.
     */
    public void setDescription(final String description) {
        this.description = description;
    }

    /**
     * Возвращает дополнительные свойства события.
     *
     * @return дополнительные свойства события.
     */
    @JsonGetter("properties")
    @Nonnull
    public Map<String, Object> getProperties() {
        return properties;
    }

    /**
     * Устанавливает дополнительные свойства события.
     *
     * @param properties дополнительные свойства события.
     */
    public void setProperties(final Map<String, Object> properties) {
        this.properties = properties;
    }

    /**
     * Text form for logging only. It is not the JSON form.
     */
    @Override
    public String toString() {
        return "EventLogDto{" +
                "id='" + id + '\'' +
                ", importance='" + importance + '\'' +
                ", date='" + date + '\'' +
                ", name='" + name + '\'' +
                ", type='" + type + '\'' +
                ", description='" + description + '\'' +
                ", properties=" + properties +
                '}';
    }
}
