package com.yixia.videoeditor.user.setting.ui.utils;

import android.content.Context;
import android.util.Base64;

import com.yixia.mpuser.R;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.security.PublicKey;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;

import javax.crypto.Cipher;

/**
 * @说明：rsa加密
 */

public class RsaEncryptor {

    /**
     * Encrypts with the public key from the certificate in R.raw.public_key. It returns Base64
     * text; any failure is thrown on as an unchecked exception.
     */
    public static String encrypt(Context context, String data) {
        try (InputStream mInputStream = context.getResources().openRawResource(R.raw.public_key)) {
            PublicKey rsaPublicKey;
            CertificateFactory certificatefactory = CertificateFactory.getInstance("X509");
            Certificate certificate = certificatefactory.generateCertificate(mInputStream);
            rsaPublicKey = certificate.getPublicKey();

            Cipher rsaCipher = Cipher.getInstance("RSA/ECB/PKCS1PADDING");
            rsaCipher.init(Cipher.ENCRYPT_MODE, rsaPublicKey);

            // RSA/PKCS1 分段加密，每段最多117字节
            int CACHE_SIZE = 117;
            byte[] mBytesForSign = data.getBytes();

            int mByteLengthForSign = mBytesForSign.length;
            int mByteLengthCounter = 0;
            int sliceIndex = 0;
            ByteArrayOutputStream mByteArrayOutputStream = new ByteArrayOutputStream();
            byte[] mCacheBytes;
            // Example: 250 bytes are split into 117, 117 and 16, which gives three cipher blocks
            // joined in order.
            while (mByteLengthForSign - mByteLengthCounter > 0) {
                if (mByteLengthForSign - mByteLengthCounter > CACHE_SIZE) {
                    mCacheBytes = rsaCipher.doFinal(mBytesForSign, mByteLengthCounter, CACHE_SIZE);
                } else {
                    mCacheBytes = rsaCipher.doFinal(mBytesForSign, mByteLengthCounter, mByteLengthForSign - mByteLengthCounter);
                }
                mByteArrayOutputStream.write(mCacheBytes, 0, mCacheBytes.length);
                sliceIndex++;
                // The offset is recomputed from the slice count, so after the last slice it moves
                // past the end and the loop stops.
                mByteLengthCounter = sliceIndex * CACHE_SIZE;
            }
            mBytesForSign = mByteArrayOutputStream.toByteArray();
            // Base64.DEFAULT inserts line breaks into long output.
            return Base64.encodeToString(mBytesForSign, Base64.DEFAULT);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
