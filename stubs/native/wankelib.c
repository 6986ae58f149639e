/*
 * Stand-in for the native library wankelib behind com.dradaro.lib.Securitylib.getRequest.
 *
 * Encoding (reversible, decoded by the stand-in server's sendsms):
 *   take the UTF-8 bytes of the request string, reverse their order, and write each byte as
 *   two lower-case hex digits.
 *   Example: "ab$1" -> bytes 61 62 24 31 -> reversed 31 24 62 61 -> "31246261".
 *   Decoding: hex -> bytes, reverse them, read as UTF-8.
 * (JNI hands over modified UTF-8, which equals UTF-8 for the text this library carries:
 * digits, '$' and the client code.)
 */
#include <jni.h>
#include <stdlib.h>
#include <string.h>

JNIEXPORT jstring JNICALL
Java_com_dradaro_lib_Securitylib_getRequest(JNIEnv *env, jobject self, jstring request)
{
    static const char digits[] = "0123456789abcdef";
    const char *in;
    size_t len, i;
    char *out;
    jstring result;

    if (request == NULL)
        return NULL;
    in = (*env)->GetStringUTFChars(env, request, NULL);
    if (in == NULL)
        return NULL;
    len = strlen(in);
    out = malloc(len * 2 + 1);
    if (out == NULL) {
        (*env)->ReleaseStringUTFChars(env, request, in);
        return NULL;
    }
    for (i = 0; i < len; i++) {
        unsigned char c = (unsigned char) in[len - 1 - i];
        out[2 * i] = digits[c >> 4];
        out[2 * i + 1] = digits[c & 15];
    }
    out[len * 2] = '\0';
    (*env)->ReleaseStringUTFChars(env, request, in);
    result = (*env)->NewStringUTF(env, out);
    free(out);
    return result;
}
