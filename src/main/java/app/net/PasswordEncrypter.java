/*
 * Encrypts a password with AES-256 in CBC mode and returns it as Base64 text. The constructor
 * derives the 32-byte key from the SHA-256 digest of a fixed string and sets a fixed 16-byte IV;
 * encrypt reinitialises the shared cipher on each call.
 */
package app.net;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 密码加密工具类
 */
public class PasswordEncrypter {

    public Cipher cipher;
    public SecretKeySpec key;
    public AlgorithmParameterSpec iv;

    public PasswordEncrypter() throws UnsupportedEncodingException, NoSuchAlgorithmException, NoSuchPaddingException {
        String sign = "ENCRYPTION_KEY_PLACEHOLDER";
        MessageDigest instance = MessageDigest.getInstance("SHA-256");
        instance.update(sign.getBytes("UTF-8"));
        byte[] key = new byte[32];
        // SHA-256 yields exactly 32 bytes, so the whole digest becomes the key.
        System.arraycopy(instance.digest(), 0, key, 0, 32);
        this.cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
        this.key = new SecretKeySpec(key, "AES");
        this.iv = new IvParameterSpec(new byte[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0});
    }

    public String encrypt(String password) throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, BadPaddingException, IllegalBlockSizeException {
        // Null and empty input return "" without touching the cipher.
        if (password == null || "".equals(password))
            return "";
        this.cipher.init(Cipher.ENCRYPT_MODE, this.key, this.iv);
        byte[] doFinal = this.cipher.doFinal(password.getBytes("UTF-8"));
        // Base64.DEFAULT wraps lines and ends the text with a newline; e.g. a 5-byte password pads
        // to one 16-byte block, giving 24 characters plus the newline.
        return new String(Base64.encode(doFinal, Base64.DEFAULT), "UTF-8");
    }
}
