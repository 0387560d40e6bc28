/* Stand-in for the outside sign-in service: the key that signs tokens, from the settings (auth.signing-key). */
package com.e1c.g5rt.server.authmanager.system;

import java.nio.charset.StandardCharsets;
import java.security.Key;

import javax.crypto.spec.SecretKeySpec;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

@Component
public class SystemAuthManager {
    private final Key signingKey;

    public SystemAuthManager(@Value("${auth.signing-key}") String signingKey) {
        this.signingKey = new SecretKeySpec(signingKey.getBytes(StandardCharsets.UTF_8), "HmacSHA256");
    }

    public Key getSigningKey() {
        return signingKey;
    }
}
