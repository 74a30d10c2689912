package com.branovik.base.auth.handler;

import io.jsonwebtoken.Claims;
import io.jsonwebtoken.Jwts;
import io.jsonwebtoken.security.Keys;

import java.nio.charset.StandardCharsets;

/**
 * 替身：代替制造方 base-auth 库的 JwtTokenHandler，只提供 parseAccessToken。
 * 用配置 base.jwt.secret（至少 32 字节）校验 HMAC 签名；过期的令牌抛出 ExpiredJwtException。
 */
public class JwtTokenHandler {
    private final String secret;

    public JwtTokenHandler(String secret) {
        this.secret = secret;
    }

    public Claims parseAccessToken(String token) {
        return Jwts.parser().verifyWith(Keys.hmacShaKeyFor(secret.getBytes(StandardCharsets.UTF_8)))
                .build().parseSignedClaims(token).getPayload();
    }
}
