/*
 * Checks one Base64 signature against UTF-8 content with a Base64 X.509 RSA public key. The digest
 * is chosen from signType, and any failure along the way is reported as false.
 */
package com.dradaro.alipay;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

/**
 * 用支付宝公钥验证签名：RSA为SHA1WithRSA，RSA2为SHA256WithRSA
 */
public final class SignVerifier {

    /**
     * @param content 被签名的内容（UTF-8）
     * @param sign Base64签名
     * @param publicKey Base64的X.509公钥
     * @param signType "RSA"或"RSA2"
     * @return 签名正确返回true
     */
    public static boolean verify(final String content, final String sign, final String publicKey, final String signType) {
        try {
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            PublicKey pubKey = keyFactory.generatePublic(new X509EncodedKeySpec(Base64.decode(publicKey, Base64.DEFAULT)));
            // Only the exact text RSA2 selects SHA-256; RSA, null or any other value falls back to
            // SHA-1.
            Signature signature = Signature.getInstance("RSA2".equals(signType) ? "SHA256WithRSA" : "SHA1WithRSA");
            signature.initVerify(pubKey);
            signature.update(content.getBytes("UTF-8"));
            return signature.verify(Base64.decode(sign, Base64.DEFAULT));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
