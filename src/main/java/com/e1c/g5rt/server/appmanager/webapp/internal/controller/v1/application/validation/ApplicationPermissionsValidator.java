/*
 * Checks the permissions section of a target object, taken through the supplied function, and
 * reports the first problem as a localized validation error; a missing section passes. The ssh
 * section and then the http section must each carry exactly one of a whitelist or blacklist, whose
 * entries the domain NetworkPermissions type checks. Each file-system entry needs a type and a
 * parseable path, and the SQL section is checked by the domain SqlPermissions type.
 */
package com.e1c.g5rt.server.appmanager.webapp.internal.controller.v1.application.validation;

import com.e1c.annotations.Nonnull;
import com.e1c.annotations.Nullable;
import com.e1c.g5.i18n.ILocalizedStringSupplier;
import com.e1c.g5rt.app.manager.domain.permissions.InvalidPermissionException;
import com.e1c.g5rt.app.manager.domain.permissions.NetworkPermissions;
import com.e1c.g5rt.app.manager.domain.permissions.SqlPermissions;
import com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.application.FsPermissionDto;
import com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.application.NetworkPermissionsDto;
import com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.application.PermissionsDto;
import com.e1c.g5rt.server.appmanager.webapp.common.dto.v1.application.SqlPermissionsDto;
import com.e1c.g5rt.server.validation.api.ValidationError;
import com.e1c.g5rt.server.validation.api.ValidationRequestBuilder;
import com.e1c.g5rt.server.validation.spi.AbstractValidator;
import com.google.common.base.Preconditions;

import java.nio.file.Paths;
import java.util.List;
import java.util.Optional;
import java.util.function.Function;

public final class ApplicationPermissionsValidator<T> extends AbstractValidator<T> {

	/**
	 * Extracts the permissions DTO from the validated object; the constructor rejects a null
	 * function.
	 */
	private final Function<T, PermissionsDto> propertySupplier;

	public ApplicationPermissionsValidator(Function<T, PermissionsDto> propertySupplier) {
		Preconditions.checkArgument(propertySupplier != null, "propertySupplier must not be null"); //$NON-NLS-1$
		this.propertySupplier = propertySupplier;
	}

	@Nonnull
	@Override
	public Optional<ValidationError> validate(ValidationRequestBuilder<T> builder) {
		PermissionsDto permissions = propertySupplier.apply(builder.getTarget());
		if (permissions == null) {
			return success();
		}

		if (permissions.getSshPermissions() != null) {
			// Comparing the two null tests accepts only the case where exactly one list is
			// present: both null or both set give equal results and fail.
			if ((permissions.getSshPermissions().getBlacklist() == null) == (permissions.getSshPermissions().getWhitelist() == null)) {
				return failure(() -> IMessageList.Messages.whitelistOrBlacklistMustBeSetButNotBoth("ssh"));
			}
			ILocalizedStringSupplier resolve = resolveNetworkPermissionError(permissions.getSshPermissions());
			if (resolve != null) return failure(resolve);
		}

		if (permissions.getHttpPermissions() != null) {
			if ((permissions.getHttpPermissions().getBlacklist() == null) == (permissions.getHttpPermissions().getWhitelist() == null)) {
				return failure(() -> IMessageList.Messages.whitelistOrBlacklistMustBeSetButNotBoth("http"));
			}
			ILocalizedStringSupplier resolve = resolveNetworkPermissionError(permissions.getHttpPermissions());
			if (resolve != null) return failure(resolve);
		}

		if (permissions.getFsPermissions() != null) {
			for (final FsPermissionDto fsPermission : permissions.getFsPermissions()) {
				if (fsPermission.getPermissionType() == null || fsPermission.getPath() == null) {
					return failure(IMessageList.Messages::allFieldsInFsPermissionMustBeSet);
				} else {
					String path = fsPermission.getPath();
					try {
						// Paths.get throws InvalidPathException for strings the default file
						// system cannot parse; the resulting Path is discarded because only
						// parseability matters.
						Paths.get(path);
					} catch (Exception e) {
						return failure(() -> IMessageList.Messages.invalidPath(path));
					}
				}
			}
		}

		if (permissions.getSqlPermissions() != null) {
			SqlPermissionsDto sql = permissions.getSqlPermissions();
			// The domain type runs its own list checks; its exception's localized message becomes
			// the error text unchanged.
			SqlPermissions sqlPermissions = new SqlPermissions(sql.getWhitelist(), sql.getBlacklist());
			try {
				sqlPermissions.validate();
			} catch (InvalidPermissionException e) {
				return failure(e::getLocalizedMessage);
			}
		}
		return success();
	}

	/**
	 * Returns a supplier of the domain error message when the list is rejected, or null when it
	 * passes. The caller has already ensured exactly one list is set, so the whitelist is used
	 * when present and the blacklist otherwise, either way through ofWhileList.
	 */
	@Nullable
	private ILocalizedStringSupplier resolveNetworkPermissionError(NetworkPermissionsDto perm) {
		List list = perm.getWhitelist() == null ? perm.getBlacklist() : perm.getWhitelist();
		try {
			NetworkPermissions.ofWhileList(list).validate();
		} catch (InvalidPermissionException e) {
			return e::getLocalizedMessage;
		}
		return null;
	}
}
