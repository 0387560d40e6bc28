/*
 * Validates a DTO's database connection parameters and reports the first broken rule, checked in a
 * fixed order. Subclasses call validateParams. For PostgreSQL and SQL Server it hands the params
 * map to validateConnectionParams for host, port, user and password checks, while file and SQLite
 * need only a database name.
 */
package com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.application.validation;

import com.e1c.annotations.Nonnull;
import com.e1c.chassis.gears.base.GearsStrings;
import com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.application.DatabaseConnectionParamsDto;
import com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.application.DatabaseTypeDto;
import com.e1c.g5rt.server.validation.api.ValidationError;
import com.e1c.g5rt.server.validation.spi.AbstractValidator;

import java.util.Map;
import java.util.Optional;

public abstract class ApplicationDbValidator<T> extends AbstractValidator<T> {

	/**
	 * When false, a null params object passes instead of failing. The no-argument constructor sets
	 * it to true.
	 */
	private final boolean paramsRequired;

	protected ApplicationDbValidator() {
		this(true);
	}

	protected ApplicationDbValidator(boolean paramsRequired) {
		this.paramsRequired = paramsRequired;
	}

	protected Optional<ValidationError> validateParams(DatabaseConnectionParamsDto dbParams) {
		if (dbParams == null) {
			return paramsRequired ? failure(IMessageList.Messages::paramsRequired) : success();
		}

		String dbType = dbParams.getDatabaseType();
		if (dbType == null) {
			return failure(IMessageList.Messages::dbTypeRequired);
		}

		Map<String, String> paramsMap = dbParams.getParams();
		// A missing map fails with the same paramsRequired message as a missing params object,
		// even when paramsRequired is false.
		if (paramsMap == null) {
			return failure(IMessageList.Messages::paramsRequired);
		}
		// db-name is checked before the type is matched, so an unsupported type without a db-name
		// reports dbNameRequired rather than unsupportedDbType.
		if (GearsStrings.isNullOrEmpty(paramsMap.get("db-name"))) {
			return failure(IMessageList.Messages::dbNameRequired);
		}

		if (DatabaseTypeDto.FILE.getValue().equals(dbType)) {
			return success();
		}
		if (DatabaseTypeDto.SQLITE.getValue().equals(dbType)) {
			return success();
		}

		if (DatabaseTypeDto.POSTGRESQL.getValue().equals(dbType) || DatabaseTypeDto.SQL_SERVER.getValue().equals(dbType)) {
			Optional<ValidationError> result = validateConnectionParams(paramsMap);
			if (result.isPresent()) {
				return result;
			}
		} else {
			return failure(() -> IMessageList.Messages.unsupportedDbType(dbType));
		}

		return success();
	}

	/**
	 * Keys are checked in the order host, port, user, password, and only the first empty one is
	 * reported. For example, a map with host set but no port or user yields portRequired.
	 */
	private @Nonnull Optional<ValidationError> validateConnectionParams(Map<String, String> paramsMap) {
		if (GearsStrings.isNullOrEmpty(paramsMap.get("host"))) {
			return failure(IMessageList.Messages::hostRequired);
		}
		if (GearsStrings.isNullOrEmpty(paramsMap.get("port"))) {
			return failure(IMessageList.Messages::portRequired);
		}
		if (GearsStrings.isNullOrEmpty(paramsMap.get("user"))) {
			return failure(IMessageList.Messages::userRequired);
		}
		if (GearsStrings.isNullOrEmpty(paramsMap.get("password"))) {
			return failure(IMessageList.Messages::passwordRequired);
		}
		return Optional.empty();
	}

}
