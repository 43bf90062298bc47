/*
 * Signs a string with an RSA private key using SHA-1 and returns the signature as Base64 text. The
 * key argument is Base64 text that decodes to a PKCS#8 key, and the content is signed as UTF-8
 * bytes. Any failure, such as a malformed key or an unavailable algorithm, is printed and turns
 * into a null return, so callers must check for null before using the signature.
 */
package com.velvalin.scanissue.alipay;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

public class RsaSigner {
    private static final String ALGORITHM = "RSA";
    private static final String SIGN_ALGORITHM = "SHA1WithRSA";
    private static final String DEFAULT_CHARSET = "UTF-8";

    public static String sign(String content, String privateKey) {
        String charset = DEFAULT_CHARSET;
        try {
            PKCS8EncodedKeySpec privateKeySpec = new PKCS8EncodedKeySpec(Base64.decode(privateKey));
            PrivateKey key = KeyFactory.getInstance(ALGORITHM).generatePrivate(privateKeySpec);
            Signature signature = Signature.getInstance(SIGN_ALGORITHM);
            signature.initSign(key);
            signature.update(content.getBytes(charset));
            return Base64.encode(signature.sign());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
