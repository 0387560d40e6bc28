/* Stand-in for the outside instance library: the instance properties, read from the settings. */
package com.e1c.chassis.app.instance.api;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

@Component
public class SettingsInstanceProperties implements IInstanceProperties {
    private final boolean quiet;
    private final boolean showFailureDetails;

    public SettingsInstanceProperties(@Value("${instance.quiet:false}") boolean quiet,
            @Value("${instance.show-failure-details:false}") boolean showFailureDetails) {
        this.quiet = quiet;
        this.showFailureDetails = showFailureDetails;
    }

    @Override
    public boolean isQuiet() {
        return quiet;
    }

    @Override
    public boolean showFailureDetailsToUser() {
        return showFailureDetails;
    }
}
