/*
 * Produces a 32-character hex identifier per instance by MD5-hashing the host name, the current
 * time in milliseconds and a random long, joined with colons. The static initializer seeds the
 * random generator once from SecureRandom and resolves the host name once, so every instance
 * shares both. The constructor computes the hash immediately, and toString formats it in uppercase
 * as 8-4-4-4-12 groups.
 */
package com.dradaro.util;

import android.annotation.SuppressLint;
import android.os.NetworkOnMainThreadException;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Random;

/**
 * 生成唯一GUID<BR/>
 * 采用Hostname+Time+随机数+MD5
 */
@SuppressLint("NewApi") public final class GuidGenerator {

    /** 生成随机数 */
    private static Random random = null;

    /** 随机种子来源 */
    private static SecureRandom secureRandom = null;

    /** 原始字串 */
    private String rawValue = "";

    /** 生成的GUID */
    private String guid = "";

    /** 本机地址 */
    private static String hostName = "";

    static {
        secureRandom = new SecureRandom();
        long nextLong = secureRandom.nextLong();
        random = new Random(nextLong);

        InetAddress hostAddress = null;
        try {
            // getLocalHost may touch the network; on Android's main thread that raises
            // NetworkOnMainThreadException. The exception is caught, so hostName stays empty and
            // ids rely on time and randomness alone.
            hostAddress = InetAddress.getLocalHost();

            if (hostAddress != null) {
                hostName = hostAddress.toString();
            }
        } catch (UnknownHostException e) {
            e.printStackTrace();
        } catch (NetworkOnMainThreadException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 默认构造子<BR/>
     * 生成Guid<BR/>
     */
    public GuidGenerator() {
        generate();
    }

    /**
     * 生成GUID
     */
    private void generate() {
        StringBuffer rawBuffer = new StringBuffer(128);

        MessageDigest algorithm = null;

        try {
            algorithm = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        try {
            long timeNow = System.currentTimeMillis();
            // Two instances created in the same millisecond differ only through this random value.
            long rand = random.nextLong();

            rawBuffer.append(hostName).append(":").append(Long.toString(timeNow)).append(":")
                    .append(Long.toString(rand));

            rawValue = rawBuffer.toString();

            // If MD5 was unavailable, algorithm is null and this throws; the catch leaves guid
            // empty.
            algorithm.update(rawValue.getBytes());
            byte[] digestArray = algorithm.digest();

            StringBuffer hexBuffer = new StringBuffer(32);

            for (int i = 0; i < digestArray.length; i++) {
                // Masking with 0xff turns the signed byte into 0..255, and values under 0x10 get a
                // leading zero, so the 16 digest bytes always yield 32 hex digits.
                int intVal = digestArray[i] & 0xff;
                if (intVal < 0x10) {
                    hexBuffer.append('0');
                }
                hexBuffer.append(Integer.toHexString(intVal));
            }
            guid = hexBuffer.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 输出Guid<BR/>
     * 格式为:F81D4FAE-7DEC-11D0-A765-00A0C91E6BF6
     * 
     * @return String 生成的guid
     */
    @Override
    public final String toString() {
        String targetGuid = guid.toUpperCase();

        StringBuffer buffer = new StringBuffer(64);
        
        // Splits at offsets 8, 12, 16 and 20 of the 32 digits. With an empty guid (generate
        // failed), substring throws StringIndexOutOfBoundsException.
        buffer.append(targetGuid.substring(0, 8)).append("-");
        buffer.append(targetGuid.substring(8, 12)).append("-");
        buffer.append(targetGuid.substring(12, 16)).append("-");
        buffer.append(targetGuid.substring(16, 20)).append("-");
        buffer.append(targetGuid.substring(20));

        return buffer.toString();
    }
}
